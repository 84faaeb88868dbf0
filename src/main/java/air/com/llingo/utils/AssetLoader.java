/*
 * Reads files from the app's assets, runs their bytes through a cipher built from one shared key,
 * and writes the result into the cache directory so that Android APIs needing a file or stream can
 * use it. Images come back as bitmaps, audio clips as started MediaPlayers, and the database and
 * XML content as input streams; the database and XML copies keep fixed names and are reused on
 * later calls. readAssetBytes is the one path to raw asset bytes, and close is the shared closer
 * used on failure and finally paths. The remaining methods are lookup tables keyed by three-letter
 * course codes and two-letter interface codes, plus an import of progress XML into CachePrefs that
 * deletes the XML file afterwards.
 */
package air.com.llingo.utils;

import air.com.llingo.CachePrefs;
import air.com.llingo.entities.Rc4Cipher;
import air.com.llingo.spa_l65_pro.R;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * This class is for loading assets including Images, Audios, Drawables, XMLS,
 * strings, and others
 * 
 * Encrypted assets are decrypted into the cache directory before use.
 * 
 */
public final class AssetLoader {
	/**
	 * Tag for the info logs in readAssetBytes, getLanguageKey and getItemLanguageKey.
	 */
	private static String logTag = "air.com.llingo.utils.AssetsUtil";
	/**
	 * Key shared by every loader here: each one builds a fresh Rc4Cipher from it, so images,
	 * audio, the database and XML all depend on this one value.
	 */
	private static String decryptKey = "ASSET_KEY_PLACEHOLDER"; //Key used to decrypt encrypted assets

	
	/**
	 * Reads "images/<file_path>.lgo", passes the bytes through the cipher, writes them to a new
	 * temp file in the cache and decodes that file into a Bitmap; for file_path "cat" the asset
	 * read is "images/cat.lgo". Any exception is logged and swallowed, so null means the asset
	 * could not be read, written or decoded.
	 */
	public static Bitmap loadImage(String file_path, Context context){
		Bitmap im = null;
		try {
    		//Let's load and decrypt image
    		Rc4Cipher cipher = new Rc4Cipher(decryptKey);
    		byte[] decrypted_bytes = cipher.process(readAssetBytes("images/"+file_path+".lgo", context));
    		// createTempFile adds a unique part to the name, so two loads in a row never write to
    		// the same file; removal is deferred until the VM exits and nothing here deletes the
    		// file sooner.
    		File temp_file = File.createTempFile("temp", ".jpg", context.getCacheDir());
    		temp_file.deleteOnExit();
    		FileOutputStream fos = new FileOutputStream(temp_file);
			fos.write(decrypted_bytes); 
			// The output stream is closed before the file is reopened for reading, so every byte
			// written is in the file when the decoder reads it.
			fos.close();
			FileInputStream fis = new FileInputStream(temp_file);
    		// decodeStream returns null for bytes it cannot decode, so null can also come from
    		// this step without any exception being thrown.
    		im = BitmapFactory.decodeStream(fis);
    		fis.close();
		}
		catch(Exception e) {
			Log.e("images loading", "cannot load path: images/"+file_path+".jpg");
			e.printStackTrace();
		}
		return im;
	}
	
	/**
	 * Looks a drawable up by resource name: getIdentifier turns the name into an id in this app's
	 * package, returning 0 when no drawable has that name, and getDrawable then throws for that
	 * id, which the catch turns into null.
	 */
	public static Drawable loadDrawable(Context context, String drawableKey) {
		Drawable drawable = null;
		final String PACKAGE_NAME = context.getPackageName();
		try {
			drawable = context.getResources().getDrawable(context.getResources()
					.getIdentifier(drawableKey, "drawable", PACKAGE_NAME));
		} catch (Exception e) {
			// a missing drawable yields null
		}
		return drawable;
	}
	
	/**
	 * Turns a clip id into an asset path, passes the asset through the cipher and hands the bytes
	 * to createAudioPlayer, which starts playback before returning. Every "w" is removed, not just
	 * the first, and "spa-" is prepended unless the key already contains it: "w12" becomes
	 * "audio/spa-12.lgo" and "spa-w5" becomes "audio/spa-5.lgo". Any exception yields null.
	 */
	public static MediaPlayer loadAudioPlayer(String resourceId, Context context,
			MediaPlayer.OnCompletionListener player_listener)  {
		String audio_key = resourceId;
		if(resourceId.contains("w")) {
			audio_key = resourceId.replace("w", "");
		}
		MediaPlayer mp = null;
		try {
			Rc4Cipher cipher = new Rc4Cipher(decryptKey);
			// The prefix test looks for "spa-" anywhere in the key, not only at its start, so a
			// key with "spa-" in the middle gets no prefix.
			byte[] decrypted_bytes = cipher.process(
					readAssetBytes(
							"audio/"+ (audio_key.contains("spa-")? audio_key: "spa-"+audio_key)+".lgo",
							context));
			// On success the player is returned already playing and is not released here, so the
			// caller decides when it stops and is released.
			mp = createAudioPlayer(decrypted_bytes, context, player_listener);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return mp;
	}

	/**
	 * Writes the clip bytes to a temp .mp3 in the cache, builds a MediaPlayer on that file's
	 * descriptor, prepares it synchronously and starts it. The calling thread blocks in prepare
	 * until the clip is ready. Only IOException is handled here; the player is released and null
	 * is returned in that case, and any other exception goes up to loadAudioPlayer's catch.
	 */
	private static MediaPlayer createAudioPlayer(byte[] decrypted_bytes, 
			Context context, MediaPlayer.OnCompletionListener player_listener) {
		MediaPlayer mp = null;
		FileInputStream fis = null;
		try {
			File temp_file = File.createTempFile("temp", ".mp3", 
					context.getCacheDir());
    		temp_file.deleteOnExit();
    		FileOutputStream fos = new FileOutputStream(temp_file);
			fos.write(decrypted_bytes); 
			fos.close();
			// Each call builds a new player, so clips loaded one after another play on separate
			// players.
			mp = new MediaPlayer();
            if (mp.isPlaying())
                 mp.stop();
            // Both listeners are attached before setDataSource, prepare and start, so an error or
            // the end of a short clip cannot happen before its listener is in place.
            mp.setOnErrorListener(new PlayerErrorListener());
            fis = new FileInputStream(temp_file);
            // The completion listener is optional; with null the clip plays and no completion
            // callback is set.
            if(player_listener != null) {
            	mp.setOnCompletionListener(player_listener);
            }
            // The player reads through the file descriptor of the open stream; fis is closed after
            // start on success, and by close(fis) when an IOException is caught.
            mp.setDataSource(fis.getFD());
            mp.prepare();
            mp.start();
            fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A clip that fails to load frees its player and its file.
			if (mp != null)
				mp.release();
			// Null is the failure signal loadAudioPlayer returns to its caller.
			mp = null;
			close(fis);
		}
		return mp;
	}

	/**
	 * Closes a stream that may be null, as the finally blocks and failure paths here need.
	 */
	public static void close(Closeable stream) {
		// An IOException thrown while closing is printed and swallowed, so a close in a finally
		// block cannot replace the exception already leaving the try block.
		try {
			if (stream != null)
				stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * lang_code picks a table written in the interface language, using the same twelve keys that
	 * getAssetLanguageKey returns ("en", "de", "fr", "es", "jp", "cn", "ar", "ko", "it", "ru",
	 * "pt", "po"), and local_lang_code is the three-letter course code looked up in it; ("de",
	 * "spa") gives "Spanisch". Each table is parsed from its JSON text on every call. An unknown
	 * lang_code returns "" without parsing anything. A course code missing from the table makes
	 * getString throw JSONException, which is printed, so the result is "" as well.
	 */
	public static String getLanguageName(String lang_code, String local_lang_code) {
		String local_lang_name = "";
		try{
			// A null lang_code throws NullPointerException here, which the JSONException catch
			// does not handle.
			if(lang_code.equals("en")) {
				JSONObject en = new JSONObject("{\"ara\": \"Arabic\", \"cma\": \"Mandarin\", \"eng\": \"English\", \"fra\": \"French\", \"ger\": \"German\", \"hin\": \"Hindi\", \"ids\": \"Indonesian\", \"ita\": \"Italian\", \"jpn\": \"Japanese\", \"kor\": \"Korean\", \"mly\": \"Malay\", \"mya\": \"Burmese\", \"pol\": \"Polish\", \"por\": \"Portugese\", \"rus\": \"Russian\", \"spa\": \"Spanish\", \"srp\": \"Serbian\", \"tga\": \"Tagalog\", \"tha\": \"Thai\", \"ukr\": \"Ukrainian\", \"vie\": \"Vietnames\"}");
				local_lang_name = en.getString(local_lang_code);
			} else if(lang_code.equals("de")) {
				JSONObject de = new JSONObject("{\"ara\": \"Arabisch\", \"cma\": \"Mandarin\", \"eng\": \"Englisch\", \"fra\": \"Franz\u00f6sisch\", \"ger\": \"Deutsch\", \"hin\": \"Hindi\", \"ids\": \"Indonesisch\", \"ita\": \"Italienisch\", \"jpn\": \"Japanisch\", \"kor\": \"Koreanisch\", \"mly\": \"Malayisch\", \"mya\": \"Burmesisch\", \"pol\": \"Polnisch\", \"por\": \"Portugiesisch\", \"rus\": \"Russisch\", \"spa\": \"Spanisch\", \"srp\": \"Serbisch\", \"tga\": \"Tagalog\", \"tha\": \"Thail\u00e4ndisch\", \"ukr\": \"Ukrainisch\", \"vie\": \"Vietnamesisch\"}");
				local_lang_name = de.getString(local_lang_code);
			} else if(lang_code.equals("fr")) {
				JSONObject fr = new JSONObject("{\"ara\": \"Arabe\", \"cma\": \"Mandarine\", \"eng\": \"Anglais\", \"fra\": \"Fran\u00e7ais\", \"ger\": \"allemand\", \"hin\": \"Hindi\", \"ids\": \"indon\u00e9sienne\", \"ita\": \"Italien\", \"jpn\": \"Japonais\", \"kor\": \"Cor\u00e9en\", \"mly\": \"Malais\", \"mya\": \"Birman\", \"pol\": \"Polonais\", \"por\": \"Portugais\", \"rus\": \"Russe\", \"spa\": \"espagnole\", \"srp\": \"Serbe\", \"tga\": \"Tagalog\", \"tha\": \"Thaï\", \"ukr\": \"Ukrainien\", \"vie\": \"Vietnamien\"}");
				local_lang_name = fr.getString(local_lang_code);
			} else if(lang_code.equals("es")) {
				JSONObject es = new JSONObject("{\"ara\": \"Árabe\", \"cma\": \"Mandarin\", \"eng\": \"Inglés\", \"fra\": \"Francés\", \"ger\": \"alemán\", \"hin\": \"Hindi\", \"ids\": \"indonesio\", \"ita\": \"Italiano\", \"jpn\": \"Japonés\", \"kor\": \"Coreano\", \"mly\": \"Malayo\", \"mya\": \"Birmano\", \"pol\": \"Polaco\", \"por\": \"Portugués\", \"rus\": \"Ruso\", \"spa\": \"español\", \"srp\": \"Serbio\", \"tga\": \"Tagalo\", \"tha\": \"Tailandés\", \"ukr\": \"Ucranio\", \"vie\": \"Vietnamita\"}");
				local_lang_name = es.getString(local_lang_code);
			} else if(lang_code.equals("jp")) {
				JSONObject jp = new JSONObject("{\"ara\": \"アラビア\", \"cma\": \"マンダリン\", \"eng\": \"英語\", \"fra\": \"フランス語\", \"ger\": \"ドイツ語\", \"hin\": \"ヒンディー語\", \"ids\": \"インドネシア\", \"ita\": \"イタリア語\", \"jpn\": \"日本\", \"kor\": \"韓国\", \"mly\": \"マレー語\", \"mya\": \"ビルマ語\", \"pol\": \"ポーランド語\", \"por\": \"ポルトガル語\", \"rus\": \"ロシア\", \"spa\": \"スペイン\", \"srp\": \"セルビア語\", \"tga\": \"タガログ語\", \"tha\": \"タイ\", \"ukr\": \"ウクライナ語\", \"vie\": \"ベトナム\"}");
				local_lang_name = jp.getString(local_lang_code);
			} else if(lang_code.equals("cn")) {
				JSONObject cn = new JSONObject("{\"ara\": \"阿拉伯语\", \"cma\": \"国语\", \"eng\": \"英語\", \"fra\": \"法國人\", \"ger\": \"德國人\", \"hin\": \"印地文\", \"ids\": \"印度尼西亚\", \"ita\": \"意大利的\", \"jpn\": \"日本\", \"kor\": \"韩国\", \"mly\": \"马来人\", \"mya\": \"缅甸人\", \"pol\": \"波兰语\", \"por\": \"葡萄牙\", \"rus\": \"俄\", \"spa\": \"西班牙\", \"srp\": \"塞尔维亚\", \"tga\": \"菲律宾语\", \"tha\": \"泰国\", \"ukr\": \"乌克兰\", \"vie\": \"越南\"}");
				local_lang_name = cn.getString(local_lang_code);
			} else if (lang_code.equals("ar")) {
				JSONObject ar = new JSONObject ("{\"ara\":\"العربية\",\"cma\":\"الافندي\",\"eng\":\"الإنجليزية\",\"fra\":\"فرنسي\",\"ger\":\"ألماني\",\"hin\":\"هندي\",\"ids\":\"الأندونيسية\",\"ita\":\"الإيطالي\",\"jpn\":\"اليابانية\",\"kor\":\"كوري\",\"mly\":\"الملايو\",\"mya\":\"البورمي\",\"pol\":\"بولندي\",\"por\":\"البرتغالية\",\"rus\":\"الروسية\",\"spa\":\"الأسبانية SA\",\"srp\":\"صربي\",\"tga\":\"التاغالوغية\",\"tha\":\"التايلاندية\",\"ukr\":\"الأوكراني\",\"vie\":\"الفيتنامية\"}");
				local_lang_name = ar.getString(local_lang_code);
			} else if(lang_code.equals("ko")) {
				JSONObject ko = new JSONObject("{\"ara\": \"아랍어\", \"cma\": \"만다린 오렌지\", \"eng\": \"영어\", \"fra\": \"프랑스의\", \"ger\": \"독일어\", \"hin\": \"힌디어\", \"ids\": \"인도네시아의\", \"ita\": \"이탈리아의\", \"jpn\": \"일본어\", \"kor\": \"한국의\", \"mly\": \"말레이 사람\", \"mya\": \"버마의\", \"pol\": \"폴란드의\", \"por\": \"포르투갈어\", \"rus\": \"러시아의\", \"spa\": \"스페인의\", \"srp\": \"세르비아의\", \"tga\": \"타갈로그어\", \"tha\": \"타이어\", \"ukr\": \"우크라이나의\", \"vie\": \"베트남 사람\"}");
				local_lang_name = ko.getString(local_lang_code);				
			} else if(lang_code.equals("it")) {
				JSONObject it = new JSONObject("{\"ara\": \"Arabo\", \"cma\": \"Mandarino\", \"eng\": \"Inglese\", \"fra\": \"Francese\", \"ger\": \"tedesco\", \"hin\": \"Hindi\", \"ids\": \"Indonesiano\", \"ita\": \"Italiano\", \"jpn\": \"Giapponese\", \"kor\": \"Coreano\", \"mly\": \"Malese\", \"mya\": \"Birmano\", \"pol\": \"Polacco\", \"por\": \"Portugese\", \"rus\": \"Russo\", \"spa\": \"Spagnolo SA\", \"srp\": \"Serbo\", \"tga\": \"Tagalog\", \"tha\": \"Thai\", \"ukr\": \"Ucraino\", \"vie\": \"Vietnamita\"}");
				local_lang_name = it.getString(local_lang_code);
			} else if(lang_code.equals("ru")) {
				JSONObject ru = new JSONObject("{\"ara\": \"Арабский язык\", \"cma\": \"китайский\", \"eng\": \"английский\", \"fra\": \"французский\", \"ger\": \"немецкий\", \"hin\": \"язык хинди\", \"ids\": \"индонезийский\", \"ita\": \"итальянский\", \"jpn\": \"Японский язык\", \"kor\": \"Корейский язык\", \"mly\": \"малайский\", \"mya\": \"бирманский\", \"pol\": \"польский\", \"por\": \"португальский\", \"rus\": \"русский\", \"spa\": \"испанский\", \"srp\": \"сербский\", \"tga\": \"Тагальский\", \"tha\": \"тайский\", \"ukr\": \"украинский\", \"vie\": \"вьетнамский\"}");
				local_lang_name = ru.getString(local_lang_code);
			} else if(lang_code.equals("pt")) {
				// This table's keys are unquoted; org.json's parser accepts bare names, so lookups
				// work the same as with the quoted tables.
				JSONObject pt = new JSONObject("{ara: \"Árabe\", cma: \"Chinês\", eng: \"Inglês\", fra: \"Francês\", ger: \"alemão\", hin: \"hindi\", ids: \"Indonésio\", ita: \"Italiano\", jpn: \"Japonês\", kor: \"Coreano\", mly: \"Malaio\", mya: \"Birmanês\", pol: \"Polonês\", por: \"Português\", rus: \"Russo\", spa: \"Espanhol\", srp: \"Sérvio\", tga: \"Tagalog\", tha: \"Thai\", ukr: \"Ucraniano\", vie: \"Vietnamita\"}");
				local_lang_name = pt.getString(local_lang_code);
			} else if(lang_code.equals("po")) {
				JSONObject po = new JSONObject("{\"ara\": \"arabski\", \"cma\": \"mandary\u0144ski\", \"eng\": \"angielski\", \"fra\": \"francuski\", \"ger\": \"niemiecki\", \"hin\": \"hinduski\", \"ids\": \"indonezyjski\", \"ita\": \"włoski\", \"jpn\": \"japoński\", \"kor\": \"koreański\", \"mly\": \"malajski\", \"mya\": \"burma\u0144ski\", \"pol\": \"polski\", \"por\": \"Portugalski\", \"rus\": \"rosyjski\", \"spa\": \"hiszpański\", \"srp\": \"serbski\", \"tga\": \"tagalog\", \"tha\": \"tajski\", \"ukr\": \"ukraiński\", \"vie\": \"wietnamski\"}");
				local_lang_name = po.getString(local_lang_code);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return local_lang_name;
	}
	
	/**
	 * Plays the bundled low bing sound. MediaPlayer.create returns a player that is already
	 * prepared, so start can follow at once; the completion listener is attached only after start.
	 */
	public static void playLowBing(Context context) {
		MediaPlayer mp = MediaPlayer.create(context, R.raw.lowbing);
		mp.start();
	    mp.setOnCompletionListener(new PlayerCompletionListener());
	}
	
	/**
	 * Gives true for ara, esp, spa, ger, ita, fra, eng, ukr, por, rus, pol and srp, and false for
	 * tha, cma, tga, vie, kor, hin, jpn, mly, mya and ids. Any other code keeps the initial false;
	 * "kor" gives false, "srp" true and "xyz" false.
	 */
	public static boolean isAlphabeticLanguage(String language)  {
		boolean bRet = false;
		if (language.equals("tha") ||
			language.equals("cma") ||
			language.equals("tga") ||
			language.equals("vie") ||
			language.equals("kor") ||
			language.equals("hin") ) {
			bRet = false;
		} else if (language.equals("ara")) {
			bRet = true;
		}  else if (language.equals("jpn") ||
				language.equals("mly") ||
				language.equals("mya") ||
				language.equals("ids"))  {
			bRet = false;
		}  else if (language.equals("esp"))  {
			bRet = true;
		}  else if (language.equals("spa"))  {
			bRet = true;
		}  else if (language.equals("ger"))  {
			bRet = true;
		}  else if (language.equals("ita"))  {
			bRet = true;
		}  else if (language.equals("fra"))  {
			bRet = true;
		}  else if (language.equals("eng"))  {
			bRet = true;
		}  else if (language.equals("ukr"))  {
			bRet = true;
		}  else if (language.equals("por"))  {
			bRet = true;
		}  else if (language.equals("rus"))  {
			bRet = true;
		}  else if (language.equals("pol"))  {
			bRet = true;
		}  else if (language.equals("srp"))  {
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Returns 0 only when no file exists at absolutePath. Otherwise it walks the XML events, sends
	 * the top-level settings to CachePrefs and gathers each lesson's fields into a map that is
	 * saved when the lesson's end tag is reached. Parser, I/O and ParseException failures are
	 * printed, then the file is deleted and 1 is returned, so 1 also covers an import that stopped
	 * partway.
	 */
	public static int importProgressXml(Context context, String absolutePath) {
		File file = new File(absolutePath);
		if (!file.exists()) 
			return 0;
		XmlPullParserFactory factory;
		FileInputStream is = null;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser(); 
			is = new FileInputStream(file); 
	        // Passing null as the encoding lets the parser detect it from the document itself.
	        xpp.setInput(is, null); 
	        // Each <lesson> start tag replaces this map with an empty one, so a lesson's fields
	        // never carry over from the lesson before it; field tags outside any lesson go into
	        // whatever map is current.
	        HashMap<String, String> lesson = new HashMap<String, String>();
	        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) { 
	        	switch(xpp.getEventType()){ 
	        		case XmlPullParser.START_TAG: 
	        			String tagName = xpp.getName();
	        			if (tagName.equals("currentLesson")) {
	        				// The file counts lessons from 1 and the stored position from 0:
	        				// "<currentLesson>5</currentLesson>" stores 4. Text that is not an
	        				// integer, here or in answerGroupDelay, throws NumberFormatException,
	        				// which no catch below handles, so the method exits without deleting
	        				// the file.
	        				int lesson_number = Integer.parseInt(xpp.nextText()) - 1;
	            			CachePrefs.setPosition(lesson_number, context);
	        			} else if (tagName.equals("answerGroupDelay")) {
	        				// Integer division truncates: 2500 stores 2 and 999 stores 0.
	        				int delay = Integer.parseInt(xpp.nextText()) / 1000;
	        				CachePrefs.setDelay(context, delay);
	        			} else if (tagName.equals("showMenuBanner")) {
	        				// parseBoolean is true only for "true" in any letter case; any other
	        				// text, including an empty element, stores false.
	        				boolean isShowMenuBanner = Boolean.parseBoolean(xpp.nextText());
	        				CachePrefs.setBanner(context, isShowMenuBanner);
	        			} else if (tagName.equals("lesson")) {
	        				lesson = new HashMap<String, String>();
	        			} else if (tagName.equals("lesson_number")) {
	        				// nextText leaves the parser on this element's END_TAG and the loop's
	        				// next() moves past it, so the END_TAG case never sees field elements,
	        				// only container tags such as lesson.
	        				lesson.put("lesson_number", xpp.nextText());
	        			} else  if (tagName.equals("numberRuns")) {
	        				lesson.put("numberRuns", xpp.nextText());
	        			} else  if (tagName.equals("latestScore")) {
	        				lesson.put("latestScore", xpp.nextText());
	        			} else  if (tagName.equals("latestDate")) {
	        				lesson.put("latestDate", xpp.nextText());
	        			}
	            		break; 
	        		case XmlPullParser.END_TAG: 
	        			// A lesson whose numberRuns is the text "0" is skipped; any other lesson
	        			// is passed whole to saveLessonResult with the fields it had.
	        			if (xpp.getName().equals("lesson") && 
	        					!lesson.get("numberRuns").equals("0")) {
	        				CachePrefs.saveLessonResult(context, lesson);
	        			}
	        			break;
	        	}
	            // Advancing happens once per pass, after the current event has been handled, so
	            // START_TAG handlers read the parser state before it moves on.
	            xpp.next(); 
	        } 
		} catch (FileNotFoundException e1) { 
			e1.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			// Closed on every path, failures included.
			close(is);
		}
		// The source file is removed after any handled failure as well as after success, so a
		// later call with the same path returns 0.
		file.delete();
		return 1;
	}
	
	/**
	 * Gives a stream on the decrypted database at cache/llingo.db. A copy already in the cache is
	 * reused without touching the asset; otherwise "llingo.lgo" is passed through the cipher and
	 * written under that fixed name first. The caller must close the stream. Any exception yields
	 * null.
	 */
	public static InputStream openLlingoDb(Context context){
		File db_file = new File(context.getCacheDir(), "llingo.db");
		FileInputStream is = null;
		try{
			if(db_file.exists()){
				is = new FileInputStream(db_file);
			} else{
				Rc4Cipher cipher = new Rc4Cipher(decryptKey);
	    		byte[] decrypted_bytes = cipher.process(readAssetBytes("llingo.lgo", context));
	    		// A fixed name instead of a temp file is what lets the exists check above find
	    		// this copy on the next call, until deleteLlingoDb removes it or the VM exits.
	    		File temp_file = new File(context.getCacheDir(), "llingo.db");
	    		temp_file.deleteOnExit();
	    		FileOutputStream fos = new FileOutputStream(temp_file);
				fos.write(decrypted_bytes); 
				fos.close();
				is = new FileInputStream(temp_file);	
			}			
		}
		catch(Exception e){
			is = null;
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Same cache-or-create pattern as openLlingoDb for XML: "lesson1" reads "xml/lesson1.lgo" on
	 * first use and writes cache/lesson1.xml, which later calls open directly. The caller closes
	 * the returned stream, and null means it could not be opened or created.
	 */
	public static InputStream openXmlAsset(String fileName, Context context){
		File xml_file = new File(context.getCacheDir(), fileName+".xml");
		FileInputStream is = null;
		try{
			if(xml_file.exists()){
				is = new FileInputStream(xml_file);
			}
			else{
				Rc4Cipher cipher = new Rc4Cipher(decryptKey);
	    		byte[] decrypted_bytes = cipher.process(readAssetBytes("xml/"+fileName+".lgo", context));
	    		File temp_file = new File(context.getCacheDir(), fileName+".xml");
	    		temp_file.deleteOnExit();
	    		FileOutputStream fos = new FileOutputStream(temp_file);
				fos.write(decrypted_bytes); 
				fos.close();
				is = new FileInputStream(temp_file);	
			}
			
		}
		catch(Exception e){
			is = null;
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Works like getLanguageName with country names: lang_code picks one of the same twelve
	 * tables, local_country_code is the three-letter course code, and ("es", "ger") gives
	 * "Alemania". An unknown lang_code or a missing course code returns "".
	 */
	public static String getCountryName(String lang_code, String local_country_code) {
		String local_country_name = "";
		try {
			if(lang_code.equals("en")) {
				JSONObject en = new JSONObject("{\"ara\": \"Egypt\", \"cma\": \"China\", \"eng\": \"UK\", \"fra\": \"France\", \"ger\": \"Germany\", \"hin\": \"India\", \"ids\": \"Indonesia\", \"ita\": \"Italy\", \"jpn\": \"Japan\", \"kor\": \"Korea\", \"mly\": \"Malaysia\", \"mya\": \"Myanmar\", \"pol\": \"Poland\", \"por\": \"Portugal\", \"rus\": \"Russia\", \"spa\": \"Spain\", \"srp\": \"Serbia\", \"tga\": \"Philippines\", \"tha\": \"Thailand\", \"ukr\": \"Ukraine\", \"vie\": \"Vietnam\"}");
				local_country_name = en.getString(local_country_code);
			} else if(lang_code.equals("de")) {
				// Unquoted keys again; org.json parses them like quoted ones.
				JSONObject de = new JSONObject("{ara: \"Ägypten\", cma: \"China\", eng: \"UK\", fra: \"Frankreich\", ger: \"Deutschland\", hin: \"Indien\", ids: \"Indonesien\", ita: \"Italien\", jpn: \"Japan\", kor: \"Korea\", mly: \"Malaysia\", mya: \"Myanmar\", pol: \"Polen\", por: \"Portugal\", rus: \"Russland\", spa: \"Spanien\", srp: \"Serbien\", tga: \"Philippinen\", tha: \"Thailand\", ukr: \"Ukraine\", vie: \"Vietnam\"}");
				local_country_name = de.getString(local_country_code);
			} else if(lang_code.equals("fr")) {
				JSONObject fr = new JSONObject("{\"ara\": \"Égypte\", \"cma\": \"Chine\", \"eng\": \"Royaume-Uni\", \"fra\": \"France\", \"ger\": \"Allemagne\", \"hin\": \"Inde\", \"ids\": \"l Indonésie\", \"ita\": \"Italie\", \"jpn\": \"Japon\", \"kor\": \"Corée\", \"mly\": \"Malaisie\", \"mya\": \"Myanmar\", \"pol\": \"Pologne\", \"por\": \"Portugal\", \"rus\": \"Russie\", \"spa\": \"Espagne\", \"srp\": \"Serbie\", \"tga\": \"Philippines\", \"tha\": \"Tha\u00eflande\", \"ukr\": \"Ukraine\", \"vie\": \"Vietnam\"}");
				local_country_name = fr.getString(local_country_code);
			} else if(lang_code.equals("es")) {
				JSONObject es = new JSONObject("{\"ara\": \"Egipto\", \"cma\": \"China\", \"eng\": \"Reino Unido\", \"fra\": \"Francia\", \"ger\": \"Alemania\", \"hin\": \"India\", \"ids\": \"Indonesia\", \"ita\": \"Italia\", \"jpn\": \"Japón\", \"kor\": \"Corea\", \"mly\": \"Malasia\", \"mya\": \"Myanmar\", \"pol\": \"Polonia\", \"por\": \"Portugal\", \"rus\": \"Rusia\", \"spa\": \"España\", \"srp\": \"Serbia\", \"tga\": \"Filipinas\", \"tha\": \"Tailandia\", \"ukr\": \"Ucrania\", \"vie\": \"Vietnam\"}");
				local_country_name = es.getString(local_country_code);
			} else if(lang_code.equals("jp")) {
				JSONObject jp = new JSONObject("{\"ara\": \"エジプト\", \"cma\": \"中国の\", \"eng\": \"英国\", \"fra\": \"フランス\", \"ger\": \"ドイツ\", \"hin\": \"インドの\", \"ids\": \"インドネシア\", \"ita\": \"イタリア\", \"jpn\": \"日本の\", \"kor\": \"韓\", \"mly\": \"マレーシア\", \"mya\": \"ミャンマー\", \"pol\": \"ポーランド\", \"por\": \"ポルトガル\", \"rus\": \"ロシア\", \"spa\": \"スペイン\", \"srp\": \"セルビア\", \"tga\": \"フィリピン\", \"tha\": \"タイ\", \"ukr\": \"ウクライナ\", \"vie\": \"ベトナム\"}");
				local_country_name = jp.getString(local_country_code);
			} else if(lang_code.equals("cn")) {
				JSONObject cn = new JSONObject("{\"ara\": \"埃及\", \"cma\": \"中国\", \"eng\": \"聯合王國\", \"fra\": \"法國\", \"ger\": \"德國\", \"hin\": \"印度\", \"ids\": \"印尼\", \"ita\": \"意大利\", \"jpn\": \"日本\", \"kor\": \"韩国\", \"mly\": \"马来西亚\", \"mya\": \"缅甸\", \"pol\": \"波兰\", \"por\": \"葡萄牙\", \"rus\": \"俄国\", \"spa\": \"西班牙\", \"srp\": \"塞尔维亚\", \"tga\": \"菲律宾\", \"tha\": \"泰国\", \"ukr\": \"乌克兰\", \"vie\": \"越南\"}");
				local_country_name = cn.getString(local_country_code);
			} else if(lang_code.equals("ar")) {
				JSONObject ar = new JSONObject ("{\"ara\":\"مصر\",\"cma\":\"الصين\",\"eng\":\"المملكة المتحدة\",\"fra\":\"فرنسا\",\"ger\":\"ألمانيا\",\"hin\":\"الهند\",\"ids\":\"أندونيسيا\",\"ita\":\"إيطاليا\",\"jpn\":\"اليابان\",\"kor\":\"كوريا\",\"mly\":\"ماليزيا\",\"mya\":\"ميانمار\",\"pol\":\"بولندا\",\"por\":\"البرتغال\",\"rus\":\"روسيا\",\"spa\":\"إسبانيا\",\"srp\":\"صربيا\",\"tga\":\"الفلبين\",\"tha\":\"تايلاند\",\"ukr\":\"أوكرانيا\",\"vie\":\"فيتنام\"}");
				local_country_name = ar.getString(local_country_code);
			} else if(lang_code.equals("ko")) {
				JSONObject ko = new JSONObject("{\"ara\": \"이집트\", \"cma\": \"중국\", \"eng\": \"영국\", \"fra\": \"프랑스\", \"ger\": \"독일\", \"hin\": \"인도\", \"ids\": \"인도네시아\", \"ita\": \"이탈리아\", \"jpn\": \"일본\", \"kor\": \"한국\", \"mly\": \"말레이시아\", \"mya\": \"미얀마\", \"pol\": \"폴란드\", \"por\": \"포르투갈\", \"rus\": \"러시아\", \"spa\": \"스페인\", \"srp\": \"세르비아\", \"tga\": \"필리핀\", \"tha\": \"태국\", \"ukr\": \"우크라이나\", \"vie\": \"베트남\"}");
				local_country_name = ko.getString(local_country_code);			
			} else if(lang_code.equals("it")) {
				JSONObject it = new JSONObject("{\"ara\": \"Egitto\", \"cma\": \"Porcellana\", \"eng\": \"UK\", \"fra\": \"Francia\", \"ger\": \"Germania\", \"hin\": \"India\", \"ids\": \"Indonesia\", \"ita\": \"Italia\", \"jpn\": \"Giappone\", \"kor\": \"Corea\", \"mly\": \"Malaysia\", \"mya\": \"Myanmar\", \"pol\": \"Polonia\", \"por\": \"Portogallo\", \"rus\": \"Russia\", \"spa\": \"Spagna\", \"srp\": \"Serbia\", \"tga\": \"Filippine\", \"tha\": \"Thailandia\", \"ukr\": \"Ucraina\", \"vie\": \"Vietnam\"}");
				local_country_name = it.getString(local_country_code);
			} else if(lang_code.equals("ru")) {
				JSONObject ru = new JSONObject("{\"ara\": \"Египет\", \"cma\": \"Китай\", \"eng\": \"Великобритания\", \"fra\": \"Франция\", \"ger\": \"Германия\", \"hin\": \"Индия\", \"ids\": \"Индонезия\", \"ita\": \"Италия\", \"jpn\": \"Япония\", \"kor\": \"Корея\", \"mly\": \"Малайзия\", \"mya\": \"Мьянма\", \"pol\": \"Польша\", \"por\": \"Португалия\", \"rus\": \"Россия\", \"spa\": \"Испания\", \"srp\": \"Сербии\", \"tga\": \"Филиппины\", \"tha\": \"Таиланд\", \"ukr\": \"Украина\", \"vie\": \"Вьетнам\"}");
				local_country_name = ru.getString(local_country_code);
			} else if(lang_code.equals("pt")) {
				JSONObject pt = new JSONObject("{\"ara\": \"Egito\", \"cma\": \"China\", \"eng\": \"Reino Unido\", \"fra\": \"França\", \"ger\": \"Alemanha\", \"hin\": \"Índia\", \"ids\": \"Indonésia\", \"ita\": \"Itália\", \"jpn\": \"Japão\", \"kor\": \"Coréia\", \"mly\": \"Malásia\", \"mya\": \"Mianmar\", \"pol\": \"Polônia\", \"por\": \"Portugal\", \"rus\": \"Rússia\", \"spa\": \"Espanha\", \"srp\": \"Sérvia\", \"tga\": \"Filipinas\", \"tha\": \"Tailândia\", \"ukr\": \"Ucrânia\", \"vie\": \"Vietnã\"}");
				local_country_name = pt.getString(local_country_code);
			} else if(lang_code.equals("po")) {
				JSONObject po = new JSONObject("{\"ara\": \"Egipt\", \"cma\": \"Chiny\", \"eng\": \"UK\", \"fra\": \"Francja\", \"ger\": \"Niemcy\", \"hin\": \"Indie\", \"ids\": \"Indonezja\", \"ita\": \"Włochy\", \"jpn\": \"Japonia\", \"kor\": \"Korea\", \"mly\": \"Malezja\", \"mya\": \"Myanmar\", \"pol\": \"Polska\", \"por\": \"Portugalia\", \"rus\": \"Rosja\", \"spa\": \"Hiszpania\", \"srp\": \"Serbia\", \"tga\": \"Filipiny\", \"tha\": \"Tajlandia\", \"ukr\": \"Ukraina\", \"vie\": \"Wietnam\"}");
				local_country_name = po.getString(local_country_code);
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}
		return local_country_name;
	}

	/**
	 * True for exactly fifteen codes: tha, cma, tga, vie, kor, hin, jpn, ids, spa, ger, ita, fra,
	 * eng, por and rus. Everything else gives false, including ara, mly, mya, ukr, pol and srp.
	 */
	public static boolean isTranslatable(String language)  {
		boolean bRet = false;
		if (language.equals("tha") ||
				language.equals("cma") ||
				language.equals("tga") ||
				language.equals("vie") ||
				language.equals("kor") ||
				language.equals("hin") ||
				language.equals("jpn") ||
				language.equals("ids") ||
				language.equals("spa") ||
				language.equals("ger") ||
				language.equals("ita") ||
				language.equals("fra") ||
				language.equals("eng") ||
				language.equals("por") ||
				language.equals("rus"))  {
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Removing the cached copy makes the next openLlingoDb call rebuild it from the asset; the
	 * result of delete is not checked.
	 */
	public static void deleteLlingoDb(Context context){
		File db_file = new File(context.getCacheDir(), "llingo.db");
		if(db_file.exists()){
			db_file.delete();
		}
	}

	/**
	 * True for cma, tga, vie, kor, hin, ara, jpn, ids, spa, ger, ita, fra, eng, por and rus, and
	 * false for tha, mly, mya, esp, ukr, pol, srp and any unknown code. The true set matches
	 * isTranslatable except that ara is true here and tha is not.
	 */
	public static boolean isCharacterBased(String language) {
		boolean bRet = false;
		if (language.equals("tha")) {
			bRet = false;
		} else if (language.equals("cma") ||
			language.equals("tga") ||
			language.equals("vie") ||
			language.equals("kor") ||
			language.equals("hin") ) {
			bRet = true;
		} else if (language.equals("ara")) {
			bRet = true;
		}  else if (language.equals("jpn"))  {
			bRet = true;
		}  else if (language.equals("mly"))  {
			bRet = false;
		}  else if (language.equals("mya"))  {
			bRet = false;
		}  else if (language.equals("ids"))  {
			bRet = true;
		}  else if (language.equals("esp"))  {
			bRet = false;
		}  else if (language.equals("spa"))  {
			bRet = true;
		}  else if (language.equals("ger"))  {
			bRet = true;
		}  else if (language.equals("ita"))  {
			bRet = true;
		}  else if (language.equals("fra"))  {
			bRet = true;
		}  else if (language.equals("eng"))  {
			bRet = true;
		}  else if (language.equals("ukr"))  {
			bRet = false;
		}  else if (language.equals("por"))  {
			bRet = true;
		}  else if (language.equals("rus"))  {
			bRet = true;
		}  else if (language.equals("pol"))  {
			bRet = false;
		}  else if (language.equals("srp"))  {
			bRet = false;
		}
		return bRet;
	}
	
	/**
	 * Reads a whole asset into memory and returns null, after logging the path, when it cannot be
	 * opened or read. The buffer is sized by available(), which is only an estimate, so the loop
	 * keeps reading chunks until read returns -1 and the byte stream gathers them in order.
	 */
	private static byte[] readAssetBytes(String filepath, Context context) {
		AssetManager am = context.getAssets();
		byte[] rawData = null;
		try {
			InputStream inputstream = am.open(filepath);
			byte[] buffer = new byte[inputstream.available()];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int i;
			while ((i = inputstream.read(buffer)) != -1) {
				baos.write(buffer, 0, i);
			}
			rawData = baos.toByteArray();
			inputstream.close();
			baos.close();
		} catch (IOException e) {
			Log.i(logTag, "Path: " + filepath);
			e.printStackTrace();
		}
		return rawData;
	}

	/**
	 * True only for tha, cma, kor, hin, ara and jpn. The initial true is always overwritten, so
	 * tga, vie and every other code, known or not, give false.
	 */
	public static boolean isSpeakable(String language) {
		boolean bRet = true;
		if (language.equals("tha") ||
			language.equals("cma")){
			bRet = true;
		} else if (language.equals("tga")) {
			bRet = false;
		}  else if (language.equals("vie")) {
			bRet = false;
		} else if (language.equals("kor") ||
				language.equals("hin") ||
				language.equals("ara") ||
				language.equals("jpn")) {
			bRet = true;
		} else {
			bRet = false;
		}
		return bRet;
	}

	/**
	 * Covers eight codes: ara, cma, hin, jpn, kor, rus, tha and ukr. Any other code returns null
	 * rather than "", so callers must check for null.
	 */
	public static String getRomanizedLanguageName(String language) {
		if (language.equals("ara"))
			return "arabi";
		else if (language.equals("cma"))
			return "zhōng wén";
		else if (language.equals("hin"))
			return "himdī";
		else if (language.equals("jpn"))
			return "nihongo";
		else if (language.equals("kor"))
			return "han-kuk-ŏ";
		else if (language.equals("rus"))
			return "russki";
		else if (language.equals("tha"))
			return "thai";
		else if (language.equals("ukr"))
			return "ukrayins`koyu";
		return null;
	}

	/**
	 * Same eight codes as getRomanizedLanguageName, with null for every other code.
	 */
	public static String getRomanizedCountryName(String language) {
		if (language.equals("ara"))
			return "masr";
		else if (language.equals("cma"))
			return "zhōng guó";
		else if (language.equals("hin"))
			return "bhārat";
		else if (language.equals("jpn"))
			return "nippon";
		else if (language.equals("kor"))
			return "han-kuk";
		else if (language.equals("rus"))
			return "Rassii";
		else if (language.equals("tha"))
			return "thai";
		else if (language.equals("ukr"))
			return "Ukrayina";
		return null;
	}

    /**
     * Gives a country name for each of the twenty-one course codes the JSON tables use, and "" for
     * any other code.
     */
    public static String getNativeCountryName(String language)
    {
        String retString = "";
        if      (language.equals("ara")) retString = "\u0645\u0635\u0631";
        else if (language.equals("cma")) retString = "\u4E2D\u56FD";
        else if (language.equals("eng")) retString = "England";
        else if (language.equals("fra")) retString = "France";
        else if (language.equals("ger")) retString = "Deutschland";
        else if (language.equals("hin")) retString = "\u092D\u093E\u0930\u0924";
        else if (language.equals("ids")) retString = "Indonesia";
        else if (language.equals("ita")) retString = "italia";
        else if (language.equals("jpn")) retString = "\u65E5\u672C";
        else if (language.equals("kor")) retString = "\uD55C\uAD6D";
        else if (language.equals("mly")) retString = "Malaysia";
        else if (language.equals("mya")) retString = "...";
        else if (language.equals("pol")) retString = "Polska";
        else if (language.equals("por")) retString = "Portugal";
        else if (language.equals("rus")) retString = "\u0420\u043E\u0441\u0441\u0438\u044F";
        else if (language.equals("spa")) retString = "Espa\u00F1a";
        else if (language.equals("srp")) retString = "Srbija";
        else if (language.equals("tga")) retString = "Pilipinas";
        else if (language.equals("tha")) retString = "\u0E44\u0E17\u0E22";
        else if (language.equals("ukr")) retString = "\u0423\u043A\u0440\u0430\u0457\u043D\u0430";
        else if (language.equals("vie")) retString = "Vi\u1EC7t Nam";
        return retString;
    }

    /**
     * Gives a language name for the same twenty-one codes as getNativeCountryName, and "" for any
     * other code.
     */
    public static String getNativeLanguageName(String language)
    {
        String retString = "";
        if      (language.equals("ara")) retString = "\u0639\u0631\u0628\u0649";
        else if (language.equals("cma")) retString = "\u4E2D\u6587";
        else if (language.equals("eng")) retString = "English";
        else if (language.equals("fra")) retString = "Fran\u00E7ais";
        else if (language.equals("ger")) retString = "Deutsch";
        else if (language.equals("hin")) retString = "\u0939\u093F\u0902\u0926\u0940";
        else if (language.equals("ids")) retString = "Indonesia";
        else if (language.equals("ita")) retString = "italiano";
        else if (language.equals("jpn")) retString = "\u65E5\u672C\u8A9E";
        else if (language.equals("kor")) retString = "\uD55C\uAD6D\uC5B4";
        else if (language.equals("mly")) retString = "bahasa Malaysia";
        else if (language.equals("mya")) retString = "...";
        else if (language.equals("pol")) retString = "polsku";
        else if (language.equals("por")) retString = "Portugu\u00EAs";
        else if (language.equals("rus")) retString = "\u0440\u0443\u0441\u0441\u043A\u0438\u0439";
        else if (language.equals("spa")) retString = "espa\u00F1ol";
        else if (language.equals("srp")) retString = "srpski";
        else if (language.equals("tga")) retString = "Tagalog";
        else if (language.equals("tha")) retString = "\u0E44\u0E17\u0E22";
        else if (language.equals("ukr")) retString = "\u0443\u043A\u0440\u0430\u0457\u043D\u0441\u044C\u043A\u043E\u044E";
        else if (language.equals("vie")) retString = "ti\u1EBFng Vi\u1EC7t";

        return retString;
    }
    
    /**
     * Maps a language's name as shown in a picker to a two-letter key; "Deutsch" gives "de" and
     * "Polski" gives "pl". Matching is exact and case sensitive, and any unmatched name, including
     * null-free misspellings, falls back to "en".
     */
    public static String getLanguageKey(String language) {
    	Log.i(logTag, "getLanguageKey: "+language);
    	String language_key = "";
		if(language.equals("English")) {
			language_key = "en";
		} else if(language.equals("Deutsch")) {
			language_key = "de";
		} else if(language.equals("Français")) {
			language_key = "fr";
		} else if(language.equals("Español")) {
			language_key = "es";
		} else if(language.equals("日本の")) {
			language_key = "ja";
		} else if(language.equals("한국의")) {
			language_key = "ko";
		} else if(language.equals("中文")) {
			language_key = "zh";
		} else if(language.equals("Italiano")) {
			language_key = "it";	
		} else if(language.equals("العربية")) {
			language_key = "ar";
		} else if(language.equals("Русский")) {
			language_key = "ru";	
		} else if (language.equals("Polski")) {
			language_key = "pl";		
		} else if (language.equals("Português")) {
			language_key = "pt";				
		} else {
			language_key = "en";		
		}
		return language_key;
    }

    /**
     * Converts a two-letter key into the key used by the getLanguageName and getCountryName
     * tables: "ja" becomes "jp", "zh" becomes "cn" and "pl" becomes "po", the other nine pass
     * through, and anything unknown becomes "en". Chained with getLanguageKey, "日本の" gives "ja"
     * and then "jp".
     */
    public static String getAssetLanguageKey(String language) {
    	String asset_key = "";
		if(language.equals("en")) {
			asset_key = "en";
		} else if(language.equals("de")) {
			asset_key = "de";
		} else if(language.equals("fr")) {
			asset_key = "fr";
		} else if(language.equals("es")) {
			asset_key = "es";
		} else if(language.equals("ja")) {
			asset_key = "jp";
		} else if(language.equals("ko")) {
			asset_key = "ko";
		} else if(language.equals("zh")) {
			asset_key = "cn";
		} else if(language.equals("it")) {
			asset_key = "it";			
		} else if(language.equals("ar")) {
			asset_key = "ar";			
		} else if(language.equals("ru")) {
			asset_key = "ru";
		} else if (language.equals("pl")) {
			asset_key = "po";		
		} else if (language.equals("pt")) {
			asset_key = "pt";				
		} else {
			asset_key = "en";		
		}
		return asset_key;
    }

    /**
     * Converts a table key from getAssetLanguageKey into a three-letter course code, so it expects
     * "jp", "cn" and "po": "jp" gives "jpn", while "ja" matches no branch and gives "eng". The
     * parameter itself is reassigned and returned, and any unknown key gives "eng".
     */
    public static String getItemLanguageKey(String language) {
    	Log.i(logTag, "getLanguageKeyForItems: "+language);
		if(language.equals("en")) {
			language = "eng";
		} else if(language.equals("de")) {
			language = "ger";
		} else if(language.equals("fr")) {
			language = "fra";
		} else if(language.equals("es")) {
			language = "spa";
		} else if(language.equals("jp")) {
			language = "jpn";
		} else if(language.equals("ko")) {
			language = "kor";
		} else if(language.equals("cn")) {
			language = "cma";
		} else if(language.equals("it")) {
			language = "ita";
		} else if(language.equals("ar")) {
			language = "ara";
		} else if(language.equals("ru")) {
			language = "rus";
		} else if (language.equals("po")) {
			language = "pol";		
		} else if (language.equals("pt")) {
			language = "por";				
		} else {
			language = "eng";		
		}
		return language;
    }
    
}

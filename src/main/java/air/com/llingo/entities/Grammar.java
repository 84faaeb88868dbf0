/*
 * Looks up the grammar text for one lesson in the grammar_spa XML asset, in the language given by
 * Application.languageCode. The parser walks the start tags in document order and remembers the
 * latest grammar text. It returns that text when a lesson_ID tag matches. The stream is closed
 * whether the method returns or fails.
 */
package air.com.llingo.entities;

import air.com.llingo.Application;
import air.com.llingo.activeandroid.Model;
import air.com.llingo.activeandroid.annotation.Column;
import air.com.llingo.activeandroid.annotation.Table;
import air.com.llingo.utils.AssetLoader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@Table(name = "Grammars")
public class Grammar
extends Model
{
	@Column(name = "lesson_ID")
	public int lessonId;
	
	@Column(name = "grammar_en")
	public String grammar_en;
	
	@Column(name = "grammar_de")
	public String grammar_de;
	
	/**
	 * Returns "" when the lesson id never appears or when opening or parsing fails, because every
	 * exception is printed and control falls through to the final return.
	 */
	public static String getGrammarText(Context context, int lessonId) {
		XmlPullParserFactory pullParserFactory;
		
		String text = "";
		InputStream in_s = null;
		
		try {
      pullParserFactory = XmlPullParserFactory.newInstance();
      XmlPullParser parser = pullParserFactory.newPullParser();

      in_s = AssetLoader.openXmlAsset("grammar_spa", context);

      parser.setInput(in_s, null);

      // the grammar text of a lesson comes before its lesson_ID tag
      while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
          switch (parser.getEventType()){
              case XmlPullParser.START_TAG:
                  if(parser.getName().equals("lesson_ID")) {
                      // nextText reads the tag body and leaves the parser on the end tag, so the
                      // name check below still sees lesson_ID and next() moves on. The match is on
                      // exact text: lessonId 12 matches only the body "12".
                      if(parser.nextText().equals(String.valueOf(lessonId))) {
                  	  return text;
                      }
                  }
              	// With languageCode "en" this matches grammar_en. A later grammar tag replaces an
              	// earlier one, so the text returned is the last one seen before the matching id.
              	if(parser.getName().equals("grammar_" + Application.languageCode)) {
          				text = parser.nextText();
              	}
                  break;
          }
          parser.next();
      }

  } catch (XmlPullParserException e) {
      e.printStackTrace();
  } catch (IOException e) {
      e.printStackTrace();
  } catch (Exception e) {
  	e.printStackTrace();
  } finally {
  	AssetLoader.close(in_s);
  }
		return "";
	}

}

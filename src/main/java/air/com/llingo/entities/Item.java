/*
 * Row of the Items table for one learning item: lesson and cluster numbers, text columns, a flag w
 * and a resource id. findByLessonAndCluster loads the rows of one cluster of a lesson.
 * getLocalizedText and the Spanish getters read a text field by reflection and fill in @LANGUAGE@
 * and @COUNTRY@ placeholders through AssetLoader. getResourceId rewrites resId in place with
 * prefixes before returning it.
 */
package air.com.llingo.entities;

import air.com.llingo.Application;
import air.com.llingo.activeandroid.Model;
import air.com.llingo.activeandroid.annotation.Column;
import air.com.llingo.activeandroid.annotation.Table;
import air.com.llingo.activeandroid.query.Select;
import air.com.llingo.utils.AssetLoader;

import java.lang.reflect.Field;
import java.util.List;

@Table(name = "Items")
public class Item
  extends Model
{
  @Column(name="l")
  public int lessonId;
  
  @Column(name="c")
  public int clusterId;
  
  /**
   * Text columns come in pairs such as cma and cma1. getLocalizedText reads whichever public field
   * is named exactly like Application.currentLanguage, so renaming a field stops that value from
   * being found.
   */
  @Column(name="cma")
  public String cma;
  
  @Column(name="cma1")
  public String cma1;
  
  @Column(name="mya")
  public String mya;
  
  @Column(name="mya1")
  public String mya1;
  
  @Column(name="hin")
  public String hin;
  
  @Column(name="hin1")
  public String hin1;
  
  @Column(name="ara")
  public String ara;
  
  @Column(name="ara1")
  public String ara1;
  
  @Column(name="jpn")
  public String jpn;
  
  @Column(name="jpn1")
  public String jpn1;
  
  @Column(name="kor")
  public String kor;
  
  @Column(name="kor1")
  public String kor1;
  
  @Column(name="rus")
  public String rus;
  
  @Column(name="rus1")
  public String rus1;
  
  @Column(name="ukr")
  public String ukr;
  
  @Column(name="ukr1")
  public String ukr1;
  
  @Column(name="tha")
  public String tha;
  
  @Column(name="tha1")
  public String tha1;
  
  @Column(name="spa")
  public String spa;
  
  @Column(name="por")
  public String por;
  
  @Column(name="ita")
  public String ita;
  
  @Column(name="fra")
  public String fra;
  
  @Column(name="ger")
  public String ger;
  
  @Column(name="eng")
  public String eng;
  
  @Column(name="w")
  public int w;
  
  @Column(name="resId")
  public String resId;
  
  @Column(name="ids")
  public String ids;
  
  @Column(name = "tga")
  public String tga;
  
  @Column(name = "mly")
  public String mly;
  
  @Column(name = "vie")
  public String vie;
  
  @Column(name = "pol")
  public String pol;
  
  @Column(name = "srp")
  public String srp;
  
  private static String itemKeyPrefix = "item";
  private static String idColumn = "id";
  private static String lessonColumn = "l";
  private static String clusterColumn = "c";
  private static String wordColumn = "w";
  
  // reads the column named after the current language
  public final String getLocalizedText()
  {
    String retval = "";
    try
    {
      // getField finds only public fields. An unknown name throws NoSuchFieldException, which is
      // printed, and the method returns "".
      Field f = getClass().getField(Application.currentLanguage);
      retval = (String)f.get(this);
      // Each placeholder is replaced at every place it occurs, with the name AssetLoader gives for
      // languageCode. For example, "Speak @LANGUAGE@" gets that language name filled in.
      if(retval.contains("@LANGUAGE@")) {
      	String lang = AssetLoader.getLanguageName(Application.languageCode, "spa");
      	retval = retval.replace("@LANGUAGE@", lang);
      }
      if(retval.contains("@COUNTRY@")) {
      	String country = AssetLoader.getCountryName(Application.languageCode, "spa");
      	retval = retval.replace("@COUNTRY@", country);
      }
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    return retval;
  }
  
  public final String getLocalizedSpanish() {
    String retval = "";
    try
    {
      Field f = this.getClass().getField("spa");
      retval = (String)f.get(this);
      if(retval.contains("@LANGUAGE@")) {
      	// Unlike getLocalizedText, this fills in names from AssetLoader's native-name lookups for
      	// "spa" and does not use languageCode.
      	String lang = AssetLoader.getNativeLanguageName("spa");
      	retval = retval.replace("@LANGUAGE@", lang);
      }
      if(retval.contains("@COUNTRY@")) {
      	String country = AssetLoader.getNativeCountryName("spa");
      	retval = retval.replace("@COUNTRY@", country);
      }
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    return retval;
  }
  
  public final String getLocalizedSpanishAlt() {
    String retval = "";
    try
    {
      Field f = this.getClass().getField("spa1");
      retval = (String)f.get(this);
      if(retval.contains("@LANGUAGE@")) {
      	String lang = AssetLoader.getRomanizedLanguageName("spa");
      	retval = retval.replace("@LANGUAGE@", lang);
      }
      if(retval.contains("@COUNTRY@")) {
      	String country = AssetLoader.getRomanizedCountryName("spa");
      	retval = retval.replace("@COUNTRY@", country);
      }
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchFieldException e)
    {
      e.printStackTrace();
    }
    return retval;
  }
  
  public final static List findByLessonAndCluster(int lessonId, int clusterId) {
    // Lesson and cluster are bound as ? parameters rather than pasted into the SQL. The call
    // returns the list of matching Item rows.
    return new Select().from(Item.class).where(lessonColumn + " = ? and " + clusterColumn + " = ?", 
    		new Object[] {Integer.valueOf(lessonId), Integer.valueOf(clusterId)}).execute();		
	}
  
  public final String getResourceId()
  {
    // The field itself is rewritten, so the prefix is added once: a second call on "w3-1" adds
    // nothing. A prefixed id can no longer equal any of the ids listed below.
    if ((this.w == 1) && (AssetLoader.isAlphabeticLanguage("spa")) && (!this.resId.contains("w"))) {
      this.resId = ("w" + this.resId);
    }
    // The listed ids get a "spa-" prefix; for example, "1-4-1-1" becomes "spa-1-4-1-1". Because
    // the field keeps the prefixed id, later calls return it unchanged.
    if(this.resId.equals("1-2-1-2") ||
        this.resId.equals("1-2-2-3") ||
        this.resId.equals("1-2-2-4") ||
        this.resId.equals("1-2-3-2") ||
        this.resId.equals("1-2-3-3") ||
        this.resId.equals("1-3-3-3") ||
        this.resId.equals("1-4-1-1") ||
        this.resId.equals("1-4-1-2") ||
        this.resId.equals("1-4-1-3") ||
        this.resId.equals("1-4-1-4") ||
        this.resId.equals("1-4-2-5"))
        if(!this.resId.contains("spa")) {
            this.resId = "spa-" + this.resId;
        }
    
    return this.resId;
  }
}

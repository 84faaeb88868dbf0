/*
 * Immutable value for one quiz step: every field is final and set once by the constructor, and the
 * getters only read it. One instance can therefore be shared by repeated runs of the same quiz.
 */
package air.com.llingo.entities;

/**
 * One step of a quiz, numbered from 1: the cluster its word comes from, "PP" (pictures) or "TR"
 * (translations), how many options, whether the word is heard first and its translation shown,
 * and the direction of a translation step ("<" to the interface language, ">" to Spanish, "0"
 * none).
 */
public final class QuizStep
{
  private final int cluster;
  private final String type;
  private final int optionCount;
  private final boolean audio;
  private final boolean translationShown;
  private final String direction;
  
  public QuizStep(int number, int cluster, String type, int optionCount, boolean audio,
      boolean translationShown, String direction)
  {
    this.cluster = cluster;
    this.type = type;
    this.optionCount = optionCount;
    this.audio = audio;
    this.translationShown = translationShown;
    this.direction = direction;
  }
  
  public final int getCluster()
  {
    return this.cluster;
  }
  
  public final String getType()
  {
    return this.type;
  }
  
  public final String getDirection()
  {
    return this.direction;
  }
  
  public final int getOptionCount()
  {
    return this.optionCount;
  }
  
  public final boolean hasAudio()
  {
    return this.audio;
  }
  
  public final boolean isTranslationShown()
  {
    return this.translationShown;
  }
}

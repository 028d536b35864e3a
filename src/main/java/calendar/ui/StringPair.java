package calendar.ui;

/// Pair of strings.
public final class StringPair
{
  /// first string.
  public String first;
  /// second string.
  public String second;
}

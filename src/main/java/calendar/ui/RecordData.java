/*
 * A plain mutable holder of five strings and a count, with no behavior.
 */
package calendar.ui;

public final class RecordData
{
  public String first;
  public String second;
  public int count;
  public String third;
  public String fourth;
  public String fifth;
}

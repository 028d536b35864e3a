/*
 * Draws a box filled with the bar's colour and centred white text onto a canvas, putting
 * multi-word text one word per line. After a successful draw it remembers the box and the weekday
 * position it was drawn for. source keeps the listener given at construction.
 */
package calendar.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class TextBar 
{
	public final String text;
	public final int color;
	public final IntSelectListener source;
	
	/**
	 * Set only by a drawText call that completes; it stays null until then and keeps its old value
	 * when the text is empty.
	 */
	public RectF bounds;
	public int position; //Position of cell DOW...
	
	public TextBar(String t, int c, IntSelectListener event)
	{
		text = t;
		color = c;
		source = event;
	}
	
	public final void drawText(Canvas canvas, RectF box, int dow)
	{
		try
		{
			if (text.isEmpty()) {
				return;
			}
			
			String[] strArray = text.split(" ");
			
			Paint paint = new Paint();
            paint.setAntiAlias(true);
			paint.setSubpixelText(true);
			paint.setColor(color);
			canvas.drawRect(box, paint);
			paint.setColor(Color.WHITE);
			
			// The size is 13 pixels per density unit, so it is 26 px on a screen with density 2.
			paint.setTextSize(Resources.getSystem().getDisplayMetrics().density * 13.0F);
			Rect boundsText = new Rect();
			
			float boxHeight = box.height();
			float boxWidth = box.width();
			
			paint.setTextAlign(Paint.Align.LEFT);
			
			// Measure the whole text to get the line height...
			paint.getTextBounds(text, 0, text.length(), boundsText);
			
			// Line spacing is 1.4 times the height of the whole text's bounds, so 20 px text gives
			// 28 px lines.
			float LineHeight = boundsText.height() * 1.4f;
			
			int wordCount = strArray.length;
			float lineCount = wordCount;
			float textHeight = boundsText.height();
            // The word count stands for the line count, so a single word, or text with no spaces,
            // goes to the else branch.
            if (lineCount > 1.0F)
            {
            	float diff_y = -10.0F;
                
            	for (int i = 0; i < strArray.length; ++i)
                {
                	String str = strArray[i];
                	paint.getTextBounds(str, 0, str.length(), boundsText);
	                float x = boxWidth / 2.0f - boundsText.width() / 2.0f - boundsText.left;
			        // Each word is centred horizontally on its own. Vertically, with box height
			        // 100, text height 20 and line height 28, y is 54 minus the word's bottom; the
			        // first line is lifted 10 px and each later line drops 28 px.
			        float y = ((LineHeight / 2.0f) + (boxHeight - textHeight) / 2.0f) - boundsText.bottom;
			        
			        canvas.drawText(strArray[i], box.left + x, box.top + y + diff_y, paint);
                    diff_y += LineHeight;
                }
            }
            else
            {
            	// Put single text here...
            	String str = strArray[0];
                paint.getTextBounds(str, 0, str.length(), boundsText);
                float x = boxWidth / 2.0f - boundsText.width() / 2.0f - boundsText.left;
			    // A single word is centred by its own bounds height, so in a 100 px box with 20 px
			    // text y is 60 minus its bottom.
			    float y = (boundsText.height() / 2.0f + boxHeight / 2.0f) - boundsText.bottom;
			       
			    canvas.drawText(strArray[0], box.left + x, box.top + y, paint);
            }
            
            bounds = box;
            position = dow;
		}
		catch(Exception ex)
		{ 
			// Any drawing error is printed, and bounds and position are then left unchanged.
			ex.printStackTrace(); 
		}
	}
}

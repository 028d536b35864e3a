/*
 * Holds references to the views of one event row for a RecyclerView adapter.
 */
package calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.colindodd.toggleimagebutton.ToggleImageButton;

final class EventViewHolder extends RecyclerView.ViewHolder {
	public ImageView statusIconA;
	public ImageView statusIconB;
	public ImageView statusIconC;
	public ImageView statusIconD;
	public SimpleDraweeView eventIcon;
	public TextView dateView;
	public ImageView iconView;
	public ToggleImageButton favoriteButton;
	public RelativeLayout itemLayout;
	public TextView descriptionView;
	public TextView subtitleView;
	public TextView titleView;

	public EventViewHolder(View view) {
		// The constructor only passes the row to the base class, so every field starts null and
		// must be assigned by whoever creates the holder.
		super(view);
	}
}

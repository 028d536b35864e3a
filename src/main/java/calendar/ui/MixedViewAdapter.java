package calendar.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.MainCategory;
import com.lanbenia.calendar.fin.g01.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.timessquare.CalendarPickerView;

import format.DateFormatter;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One adapter serving four list kinds chosen by viewType: 0 month pages of a CalendarPickerView, 1
 * asset image names, 2 category filter items, 3 timezone records. The meaning of data and inflater
 * depends on viewType, so every switch below must cast them the same way the matching constructor
 * stored them.
 */
public final class MixedViewAdapter extends BaseAdapter {
    public final int viewType;
    public final Object data;
    public final Object inflater;

    /**
     * Each entry of arr must hold at least three '|'-separated fields, or split throws. Field 0 is
     * kept, and fields 1 and 2 joined by a space are the lowercase search text. For example
     * "a.png|Red|Car" keeps "a.png" when the filter is "car" or "red car".
     */
    public MixedViewAdapter(Context context, String[] arr, String filter) {
        viewType = 1;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<String> tempMasterData_temp = new ArrayList<String>();
        String temp, temp2;
        for (int i = 0; i < arr.length; i++) {
            temp = arr[i].split("\\|")[0];
            temp2 = (arr[i].split("\\|")[1] + " "
                    + arr[i].split("\\|")[2]).toLowerCase();

            if (filter != null && filter.length() > 0) {
                // The filter is lowercased and trimmed again on each pass, which gives the same
                // result every time. A filter of only spaces trims to empty and so matches every
                // entry.
                filter = filter.toLowerCase().trim();

                if (temp2.contains(filter))
                    tempMasterData_temp.add(temp);
            } else {
                tempMasterData_temp.add(temp);
            }
        }

        data = tempMasterData_temp.toArray(new String[tempMasterData_temp.size()]);
    }

    /**
     * With a null or empty filter, the caller's list is used as is and no copy is made. Later
     * changes to listData then show up in this adapter.
     */
    public MixedViewAdapter(Context context, ArrayList<RecordData> listData,
                            String filter) {
        viewType = 3;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ArrayList<RecordData> tempMasterData_temp = new ArrayList<RecordData>();
        if (filter != null && filter.length() > 0) {
            filter = filter.toLowerCase().trim();
            for (RecordData recordData : listData) {
                // Matching is a case-insensitive substring test on the search text (fifth). A
                // record with a null search text throws here.
                if (recordData.fifth.toLowerCase().contains(filter)) {
                    tempMasterData_temp.add(recordData);
                }
            }
        } else {
            tempMasterData_temp = listData;
        }

        data = tempMasterData_temp;
    }

    /**
     * In this mode, data holds the activity and inflater holds the item list, despite the field
     * names. getCount and getView read them that way.
     */
    public MixedViewAdapter(MainCategory activity, ArrayList<CategoryItem> categoryItemsList) {
        viewType = 2;
        data = activity;
        inflater = categoryItemsList;
    }

    public MixedViewAdapter(CalendarPickerView datePickerView) {
        viewType = 0;
        data = datePickerView;
        inflater = LayoutInflater.from(datePickerView.getContext());
    }

    @Override
    public boolean isEnabled(int position) {
        switch (viewType) {
            case 0: //datePickerView
                // Month pages are not selectable as list rows; their day cells handle clicks
                // themselves.
                return false;
            case 1:
            case 2:
            case 3:
            default:
                return super.isEnabled(position);
        }
    }

    public final int getCount() {
        switch (viewType) {
            case 0: //datePickerView
                return ((CalendarPickerView)data).getAdapter().getCount();
            case 1:
                return ((String[]) data).length;
            case 2:
                return ((ArrayList<?>) inflater).size();
            case 3:
            default:
                return ((ArrayList<?>) data).size();
        }
    }

    public final Object getItem(int arg0) {
        switch (viewType) {
            case 0: //datePickerView
                return ((CalendarPickerView)data).getAdapter().getItem(arg0);
            case 1:
                return ((String[]) data)[arg0];
            case 2:
                // Category items are reached through inflater in getView, so getItem returns no
                // object in this mode.
                return null;
            case 3:
            default:
                return ((ArrayList<?>) data).get(arg0);
        }
    }

    public final long getItemId(int arg0) {
        switch (viewType) {
            case 0: //datePickerView
                // Only month pages use the position as the id; every other mode reports 0.
                return arg0;
            case 1:
            case 2:
                return 0;
            case 3:
            default:
                return 0;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0: //datePickerView
                // The month pages are the picker's own: TimesSquare builds and binds them.
                return ((CalendarPickerView) data).getAdapter().getView(position, convertView, parent);
            case 1: {
                ImageHolder holder = null;
                View view = convertView;
                final Point size;

                // The holder avoids repeated findViewById calls. A recycled convertView must carry
                // an ImageHolder tag.
                if (convertView == null) {
                    holder = new ImageHolder();

                    view = ((LayoutInflater)inflater).inflate(R.layout.icon_grid_item,
                            null);
                    holder.avatar = (SimpleDraweeView) view
                            .findViewById(R.id.thumbImage);


                    view.setTag(holder);

                } else {
                    holder = (ImageHolder) convertView.getTag();
                }


                Uri uri = Uri.parse("asset:///" + ((String[]) data)[position]);
                holder.avatar.setImageURI(uri);

                // Tile height is chosen by exact screen height in pixels. Heights not listed use
                // 200, and a height of 0 uses 120. Only the height is applied.
                switch (General.screenHeight) {
                    case 0: {
                        size = new Point();
                        size.x = 120;
                        size.y = 120;
                        break;
                    }

                    case 480: {
                        size = new Point();
                        size.x = 100;
                        size.y = 100;
                        break;
                    }
                    case 400: {
                        size = new Point();
                        size.x = 90;
                        size.y = 90;
                        break;
                    }
                    case 320: {
                        size = new Point();
                        size.x = 80;
                        size.y = 80;
                        break;
                    }
                    case 240: {
                        size = new Point();
                        size.x = 60;
                        size.y = 60;
                        break;
                    }
                    case 800: {
                        size = new Point();
                        size.x = 140;
                        size.y = 140;
                        break;
                    }

                    case 960:
                        size = new Point();
                        size.x = 180;
                        size.y = 180;
                        break;

                    case 976:
                        size = new Point();
                        size.x = 180;
                        size.y = 180;
                        break;

                    case 1280:
                        size = new Point();
                        size.x = 230;
                        size.y = 230;
                        break;


                    case 1776:
                        size = new Point();
                        size.x = 320;
                        size.y = 320;
                        break;

                    case 764:
                        size = new Point();
                        size.x = 135;
                        size.y = 135;
                        break;

                    case 752:
                        size = new Point();
                        size.x = 132;
                        size.y = 132;
                        break;
                    case 728:
                        size = new Point();
                        size.x = 128;
                        size.y = 128;
                        break;

                    case 1024: {
                        size = new Point();
                        size.x = 185;
                        size.y = 185;
                        break;
                    }
                    case 854: {
                        size = new Point();
                        size.x = 160;
                        size.y = 160;
                        break;
                    }
                    case 888: {
                        size = new Point();
                        size.x = 165;
                        size.y = 165;
                        break;
                    }
                    case 1184: {
                        size = new Point();
                        size.x = 190;
                        size.y = 190;
                        break;
                    }

                    case 1205: {
                        size = new Point();
                        size.x = 195;
                        size.y = 195;
                        break;
                    }

                    case 1232: {
                        size = new Point();
                        size.x = 198;
                        size.y = 198;
                        break;
                    }

                    case 1920: {
                        size = new Point();
                        size.x = 320;
                        size.y = 320;
                        break;
                    }

                    default: {
                        size = new Point();
                        size.x = 200;
                        size.y = 200;
                        break;
                    }
                }

                holder.avatar.getLayoutParams().height = size.y;

                return view;
            }
            case 3:
            default: {
                TextViewHolder holder = null;
                View view = convertView;
                // A recycled row must carry a TextViewHolder tag set by this same branch.
                if (convertView == null) {
                    holder = new TextViewHolder();

                    view = ((LayoutInflater)inflater).inflate(R.layout.search_timezone_item,
                            null);

                    holder.labelView = (TextView) view
                            .findViewById(R.id.tvCity);

                    holder.valueView = (TextView) view
                            .findViewById(R.id.tvCountry);

                    holder.detailView = (TextView) view
                            .findViewById(R.id.tvOffset);

                    view.setTag(holder);

                } else {
                    holder = (TextViewHolder) convertView.getTag();
                }

                ArrayList<RecordData> recordDataList = (ArrayList<RecordData>) data;
                String cityName = recordDataList.get(position).first.trim();
                String timezoneName = recordDataList.get(position).fourth.trim();
                String countryName = recordDataList.get(position).third.trim();
                // A line break after "GMT" puts the offset on its own line; for example
                // "GMT+05:30" shows as "GMT" then "+05:30".
                String timezoneInfo = recordDataList.get(position).second.trim().replace("GMT", "GMT\n");

                int color = General.getThemeColor();
                int textColor = General.getContrastColor(color);

                // The row shows the timezone name, while the zone id (first) is kept as the label's
                // tag for click handling.
                holder.labelView.setTag(cityName);
                holder.labelView.setText(timezoneName);

                holder.valueView.setText(countryName);
                holder.detailView.setText(timezoneInfo);
                holder.detailView.setTextColor(textColor);

                General.applyBackgroundColor(holder.detailView, color);

                return view;
            }
            case 2:
                View result = null;
                // create ViewHolder
                TextViewHolder viewHolder;
                if (convertView == null) {
                    LayoutInflater inflater = ((MainCategory)data).getLayoutInflater();
                    result = inflater.inflate(R.layout.filterlistitem, null);

                    viewHolder = new TextViewHolder();
                    viewHolder.labelView = (TextView) result.findViewById(R.id.tvName);
                    viewHolder.valueView = (TextView) result.findViewById(R.id.tvSelected);
                    viewHolder.detailView = (TextView) result.findViewById(R.id.tvBackColor);

                    result.setTag(viewHolder);
                } else {
                    result = convertView;
                    viewHolder = (TextViewHolder) convertView.getTag();
                }

                // fill data
                CategoryItem item = ((ArrayList<CategoryItem>)inflater).get(position);
                viewHolder.labelView.setText(item.title);
                String colorCode = item.subtitle;
                // -1 is opaque white and is used when there is no color code. A parsed value of 0
                // is already transparent, so that check keeps it unchanged.
                int colorValue = -1;
                if (!colorCode.isEmpty()) {
                    colorValue = General.parseColor(colorCode);
                    if (colorValue == 0) {
                        colorValue = Color.TRANSPARENT;
                    }

                    General.applyBackgroundColor(viewHolder.detailView, colorValue);
                } else {
                    General.applyBackgroundColor(viewHolder.detailView, colorValue);
                }

                if (item.selected) {
                    viewHolder.valueView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.valueView.setVisibility(View.INVISIBLE);
                }

                // New listeners are attached on every bind, so a recycled row acts on its current
                // item and position.
                viewHolder.detailView.setOnClickListener(new FilterItemClickListener(this, viewHolder, item, position));

                result.setOnClickListener(new ThemeClickListener(this, 10, item));

                return result;
        }
    }
}

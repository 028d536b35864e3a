/*
 * Handles a choice in a row's options popup. Delete removes the events under the row's date key
 * and removes the row at the owner's position. Delete series removes the events for the group id
 * and removes every adapter row with that group id, ignoring case. Exceptions are swallowed. The
 * list, badge and widgets are then updated anyway, and the method returns true to mark the click
 * handled.
 */
package calendar.ui;

import android.content.Context;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lanbenia.calendar.fin.g01.General;
import com.lanbenia.calendar.fin.g01.R;

public final class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener
{
  public final EntryFlagClickListener owner;

  public PopupItemClickListener(EntryFlagClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item)
  {
    EntryFlagClickListener listener = owner;
    SearchEventAdapter adapter = listener.owner;
    try {
      int id = item.getItemId();
      if(id == R.id.delete){
        String dateKey = listener.flags;
        // An empty group id is passed for a single delete.
        General.deleteEvents(dateKey, "");

        adapter.items.remove(listener.position);
      }
      else if(id == R.id.delete_series){
        String dateKey = listener.flags;
        String groupId = listener.prefKey;
        General.deleteEvents(dateKey, groupId);

        // Walks backwards so that removing a row does not shift the indices still to be visited.
        for(int i = adapter.items.size() - 1; i >= 0; i--){
          if(((DayEvent) adapter.items.get(i)).groupId.compareToIgnoreCase(groupId) == 0){
            adapter.items.remove(i);
          }
        }
      }
    } catch (Exception e) {

    }
    adapter.notifyDataSetChanged();

    Context c = adapter.context;
    General.updateBadgeCount(c);
    General.updateWidgets(c);

    return true;
  }
}

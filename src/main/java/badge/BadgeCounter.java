/*
 * Badger that sets an app icon badge number. It calls a content-provider method on a fixed badge
 * URI, passing the count in a Bundle, and reports a single supported launcher package.
 */
package badge;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.Badger;

public final class BadgeCounter implements Badger {
    public final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    @Override
    public final List<String> getSupportLaunchers() {
        return Collections.singletonList("com.zui.launcher");
    }

    @Override
    public final void executeBadge(Context context, ComponentName componentName, int count) {

        Bundle extra = new Bundle();
        extra.putInt("app_badge_count",count);
        // Only the count travels, under the extras key app_badge_count, and the call's string
        // argument is null.
        context.getContentResolver().call(badgeUri,"setAppBadgeCount",null,extra);

    }
}

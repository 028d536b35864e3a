package badge;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import badgecore.BadgeProvider;

import java.util.Collections;
import java.util.List;

public final class BadgeCounter implements BadgeProvider {
    public final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    @Override
    public final List getPackageNames() {
        // Only this one launcher package is handled by this provider.
        return Collections.singletonList("com.zui.launcher");
    }

    @Override
    public final void setBadgeCount(Context context, ComponentName componentName, int count) {

        Bundle extra = new Bundle();
        extra.putInt("app_badge_count",count);
        // The component name is ignored; only the count travels, under app_badge_count.
        context.getContentResolver().call(badgeUri,"setAppBadgeCount",null,extra);

    }
}

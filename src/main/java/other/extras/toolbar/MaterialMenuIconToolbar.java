package other.extras.toolbar;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

/**
 * Puts a MaterialMenuDrawable as the navigation icon of the activity's Toolbar, named by
 * getToolbarViewId(); the click listener on that icon is left to the activity.
 */
public abstract class MaterialMenuIconToolbar {
    private final MaterialMenuDrawable drawable;

    public MaterialMenuIconToolbar(Activity activity, int color, MaterialMenuDrawable.Stroke stroke) {
        drawable = new MaterialMenuDrawable(activity, color, stroke);
        // This runs inside the constructor, before subclass fields are set, so getToolbarViewId
        // must return a constant. The activity's layout must already be set.
        Toolbar toolbar = activity.findViewById(getToolbarViewId());
        toolbar.setNavigationIcon(drawable);
    }

    public abstract int getToolbarViewId();

    public void setNeverDrawTouch(boolean neverDrawTouch) {
        drawable.setNeverDrawTouch(neverDrawTouch);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }
}

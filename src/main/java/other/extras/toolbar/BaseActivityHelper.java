package other.extras.toolbar;

import android.view.View;

import com.jalnotia.englishstory.R;

import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

/**
 * Opens and closes the slide-out menu panel (R.id.menu) and keeps the toolbar icon in step: bars
 * while closed, an arrow while open.
 */
public class BaseActivityHelper {
    /**
     * Shorter than the 300 ms the menu actions wait, so the panel is closed before they run.
     */
    private static final long DURATION = 250;

    private View menu;
    private MaterialMenuIconToolbar icon;
    private boolean isOpen = false;

    /**
     * This must run before changeStatus, which uses menu and icon. It starts the panel hidden and
     * closed.
     */
    public void init(View root, MaterialMenuIconToolbar icon) {
        this.icon = icon;
        menu = root.findViewById(R.id.menu);
        menu.setVisibility(View.GONE);
        icon.setState(MaterialMenuDrawable.IconState.BURGER);
    }

    /**
     * True while the menu is open.
     */
    public boolean getState() {
        return isOpen;
    }

    /**
     * Goes from the given state to the other one.
     */
    public void changeStatus(boolean open) {
        // The argument is the current state, so callers pass getState(); changeStatus(true) closes
        // the panel.
        isOpen = !open;
        // The panel slides in from, and out to, its own width off the start edge.
        float hidden = -Math.max(menu.getWidth(), menu.getLayoutParams().width);
        menu.animate().cancel();
        if (isOpen) {
            menu.setVisibility(View.VISIBLE);
            menu.setTranslationX(hidden);
            // Clearing the end action stops an earlier close from hiding the panel after this
            // open.
            menu.animate().translationX(0).setDuration(DURATION).withEndAction(null).start();
            icon.setState(MaterialMenuDrawable.IconState.ARROW);
        } else {
            menu.animate().translationX(hidden).setDuration(DURATION)
                    .withEndAction(() -> menu.setVisibility(View.GONE)).start();
            icon.setState(MaterialMenuDrawable.IconState.BURGER);
        }
    }
}

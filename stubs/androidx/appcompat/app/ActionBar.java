// Stand-in for AndroidX AppCompat's ActionBar (not reachable here), under the short method names
// the app calls; each one hands on to the platform action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void s(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void t(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void u(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void v(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    public void x(int titleRes) {
        bar.setTitle(titleRes);
    }

    public void hide() {
        bar.hide();
    }
}

// Stands in for DanmakuFlameMaster's master.flame.danmaku.controller.IDanmakuView: a view that
// scrolls text items from right to left.
package master.flame.danmaku.controller;

public interface IDanmakuView {

    /** Adds one item that enters at the right edge now. */
    void addDanmaku(CharSequence text, int textColor, float textSizePx);

    boolean isPrepared();

    boolean isPaused();

    void pause();

    void resume();

    void release();

    void clearDanmakusOnScreen();

    void show();

    void hide();

    boolean isShown();

    void setVisibility(int visibility);
}

package app.music.core.ui.presenter;

/**
 * The main screen as its presenters see it.
 */
public interface MainView {

    void refresh();

    void showLoading();

    void hideLoading();

    void showEmpty();

    void purchaseUpgrade();
}

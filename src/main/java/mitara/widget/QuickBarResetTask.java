package mitara.widget;

class QuickBarResetTask implements Runnable {
    final QuickBarPressListener owner;

    QuickBarResetTask(QuickBarPressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null target hides the second popup.
        owner.quickBar.showSecondPopup(null); //hide second popup after a delay.
    }
}

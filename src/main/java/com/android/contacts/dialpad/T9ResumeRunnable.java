package com.android.contacts.dialpad;

/**
 * After a resume, the shown dialpad loads what changed meanwhile and follows contact changes again.
 */
final class T9ResumeRunnable implements Runnable {
    private final DialpadFragment fragment;

    T9ResumeRunnable(DialpadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs later than the resume. If the fragment was hidden or paused meanwhile, the
        // search manager is not made active.
        if (fragment.mIsActive && fragment.isResumed()) {
            fragment.mT9SearchManager.setActive(true);
        }
    }
}

/*
 * Posted by ActSplash.postLaunch to move to the next screen, which is the download screen only
 * when the intent's transfer2Market extra is true.
 */
package pj.ishuaji.cheat.splash;

final class DelayedLaunch implements Runnable {
    final ActSplash splash;
    DelayedLaunch(ActSplash activity) {
        this.splash = activity;
        
    }

    @Override
    public final void run() {
        boolean value = splash.getIntent().getBooleanExtra("transfer2Market", false);
        splash.controller.launchNext(value);
    }
}

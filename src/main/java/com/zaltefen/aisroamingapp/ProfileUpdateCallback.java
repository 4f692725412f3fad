/*
 * Final step of a profile change: ProgressRunnable builds it and posts it with runOnUiThread, so
 * the ChangeProfile method runs on the UI thread. The passwordChange flag picks exactly one of
 * changePassword or changeEmail. The three strings of the other kind are carried but not passed
 * on.
 */
package com.zaltefen.aisroamingapp;

/**
 * Runnable for updating profile data.
 * If passwordChange is true, calls changePassword(), else calls changeEmail().
 */
class ProfileUpdateCallback implements Runnable {
    /**
     * Used only to reach the activity through task.profile.
     */
    final ProgressRunnable task;

    private final boolean passwordChange;
    private final String oldPassword;
    private final String newPassword;
    private final String confirmPassword;
    private final String currentEmail;
    private final String newEmail;
    private final String confirmEmail;

    ProfileUpdateCallback(ProgressRunnable runnable, boolean passwordChange,
                          String oldPassword, String newPassword, String confirmPassword,
                          String currentEmail, String newEmail, String confirmEmail) {
        this.task = runnable;
        this.passwordChange = passwordChange;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.currentEmail = currentEmail;
        this.newEmail = newEmail;
        this.confirmEmail = confirmEmail;
    }

    @Override
    public void run() {
        // Each branch forwards its three strings in the order they were stored.
        if (passwordChange) {
            task.profile.changePassword(oldPassword, newPassword, confirmPassword);
        } else {
            task.profile.changeEmail(currentEmail, newEmail, confirmEmail);
        }
    }
}

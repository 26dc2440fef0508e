/*
 * Holds what the dialog learns about the foreground app: its package name, a process id kept as
 * text, its icon and its label.
 */
package com.brivonix.liball.cheatman.model;

import android.graphics.drawable.Drawable;

public final class TargetAppInfo {
    public String packageName;
    public String pid;
    public Drawable icon;
    public String label;
}

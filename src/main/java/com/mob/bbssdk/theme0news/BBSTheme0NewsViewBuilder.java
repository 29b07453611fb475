/*
 * Empty BBSViewBuilder subclass that BBSTheme0News registers, keeping all base behaviour.
 */
package com.mob.bbssdk.theme0news;

import com.mob.bbssdk.gui.BBSViewBuilder;

public class BBSTheme0NewsViewBuilder extends BBSViewBuilder {

}

package com.mob.bbssdk.gui;

public class GUIManager {
    /** Whether pages offer sharing (through Android's share sheet). */
    public static boolean isShareEnable = true;
}

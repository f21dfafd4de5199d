/*
 * Bare public-field holder for AR and EN titles and footnotes plus a daleel id, with no behavior.
 */
package com.dalvotra.hisnulmumin.models;

public class SingleItemTitle {
    public String duaMainTitleAR;
    public String duaSubTitleAR;
    public String duaMainTitleEN;
    public String duaSubTitleEN;
    public String duaDaleelId;
    public String footNoteAR;
    public String footNoteEN;
}

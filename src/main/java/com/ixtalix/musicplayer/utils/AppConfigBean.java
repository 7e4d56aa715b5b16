/*
 * Holds one config record with redapp, vercode, content and isforce, each behind a getter and
 * setter; @Keep stops code shrinking from renaming or removing it, so name-based reflection still
 * finds these members.
 */
package com.ixtalix.musicplayer.utils;

import androidx.annotation.Keep;

@Keep
public class AppConfigBean {

    public String redapp;

    public int vercode;

    public String content;

    public boolean isforce;

    public String getRedapp() {
        return redapp;
    }

    public void setRedapp(String redapp) {
        this.redapp = redapp;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIsforce() {
        return isforce;
    }

    public void setIsforce(boolean isforce) {
        this.isforce = isforce;
    }

}

/*
 * Holds one live channel of the mix-media 14 grid as plain String fields with getters and setters.
 * Nothing is checked or converted here, and an unset field stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live channel of the mix-media 14 grid, as the channel list serves it.
 */
public class MixMediaBean {
    private String id;
    private String name;
    private String logo;
    private String program;
    /**
     * A flag kept as text. Its values come from the reply and are not checked here.
     */
    private String audio_only;
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}

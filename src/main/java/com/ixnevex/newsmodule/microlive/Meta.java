/*
 * Holds one page of live listing data: a list of Lives, a separate list of LivesType3 entries and
 * a maxid string, each stored and returned as given by plain setters and getters.
 */
package com.ixnevex.newsmodule.microlive;

import java.util.List;

public class Meta  {
    private List<Lives> lives;
    private List<LivesType3> livesType3;//嵌套的直播信息
    private String maxid;

    public void setLives(List<Lives> lives) {
        this.lives = lives;
    }

    public List<Lives> getLives() {
        return lives;
    }

    public void setLivesType3(List<LivesType3> livesType3) {
        this.livesType3 = livesType3;
    }

    public List<LivesType3> getLivesType3() {
        return livesType3;
    }

    public void setMaxid(String maxid) {
        this.maxid = maxid;
    }

    public String getMaxid() {
        return maxid;
    }
}

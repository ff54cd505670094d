/*
 * DataRepository fills id from the asset's "index" key; all fields are final and public.
 */
package org.pelbevik.hisnulmuslim.data;

/**
 * One entry of a language asset.
 */
public class Datum {
    public final int id;
    public final String title;
    public final String content;

    public Datum(int id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }
}

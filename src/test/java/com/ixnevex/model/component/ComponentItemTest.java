/*
 * Parses one server JSON component with every field filled in. It then sends the component through
 * a Bundle that is written to a Parcel and read back, and checks that every value survives. The
 * round trip passes only if the parser, the Parcelable writer and the creator all agree on every
 * field.
 */
package com.ixnevex.model.component;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentItemTest {

    /**
     * Each numeric field has a distinct value, so a field read into the wrong slot of the parcel
     * shows up as a mismatch. have_big 1 and big_title 0 check two flags with opposite values, and
     * the colour is given without a leading hash.
     */
    static final String JSON = "{\"id\":501,\"widget\":7,\"title\":\"今日焦点\",\"name\":\"焦点\",\"sname\":\"jd\","
            + "\"icon\":\"i.png\",\"logo\":\"l.png\",\"url\":\"http://x/501\",\"element\":\"e\",\"color\":\"c04e04\","
            + "\"width\":320,\"height\":180,\"text_align\":2,\"row\":3,\"col\":4,\"title_type\":5,\"category\":6,"
            + "\"show_more\":1,\"page\":8,\"style\":9,\"navigate_id\":101,\"nid\":11,\"type\":12,\"tag\":13,"
            + "\"have_big\":1,\"display\":14,\"big_title\":0,\"element_count\":15,\"source\":16}";

    /** A component parsed from the server keeps its values, also after travelling in a Bundle. */
    @Test
    public void parsedComponentSurvivesTheParcel() throws Exception {
        // The two flags are checked right after parsing, so a parse failure can be told apart from
        // a failure in the parcel round trip.
        ComponentItem parsed = new ComponentItem().parse(new JSONObject(JSON));
        assertEquals(1, parsed.getHave_big());
        assertEquals(0, parsed.getBig_title());

        Bundle bundle = new Bundle();
        bundle.putParcelable("component", parsed);
        Parcel parcel = Parcel.obtain();
        // Writing the whole Bundle and rewinding to position 0 before reading forces the component
        // to be rebuilt from bytes, rather than handing back the same object.
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // This is set before getParcelable so the Bundle can find ComponentItem's creator when it
        // unparcels its contents.
        read.setClassLoader(ComponentItem.class.getClassLoader());
        ComponentItem back = read.getParcelable("component");
        // The parcel is recycled only after the component has been read out of it.
        parcel.recycle();

        assertEquals(501, back.getId());
        assertEquals(7, back.getWidget());
        assertEquals("今日焦点", back.getTitle());
        assertEquals("焦点", back.getName());
        assertEquals("jd", back.getSname());
        assertEquals("i.png", back.getIcon());
        assertEquals("l.png", back.getLogo());
        assertEquals("http://x/501", back.getUrl());
        assertEquals("e", back.getElement());
        // The JSON value c04e04 comes back as #c04e04, so a hash is added somewhere between
        // parsing and reading.
        assertEquals("#c04e04", back.getColor());
        assertEquals(320, back.getWidth());
        assertEquals(180, back.getHeight());
        assertEquals(2, back.getText_align());
        assertEquals(3, back.getRow());
        assertEquals(4, back.getCol());
        assertEquals(5, back.getTitle_type());
        assertEquals(6, back.getCategory());
        assertEquals(1, back.getShow_more());
        assertEquals(8, back.getPage());
        assertEquals(9, back.getStyle());
        assertEquals(101, back.getNavigate_id());
        assertEquals(11, back.getNid());
        assertEquals(12, back.getType());
        assertEquals(13, back.getTag());
        assertEquals(1, back.getHave_big());
        assertEquals(14, back.getDisplay());
        assertEquals(0, back.getBig_title());
        assertEquals(15, back.getElement_count());
        assertEquals(16, back.getSource());
        // The original data kept at parse time must also travel through the parcel unchanged.
        assertEquals(parsed.getOrginData(), back.getOrginData());
    }
}

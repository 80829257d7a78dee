/*
 * Feeds hand-written JSON to Road2JsonUtil and Journalism1JsonUtil and checks which fields land in
 * the beans. It also checks how picture objects become URLs and what malformed input gives. PIC
 * fills every picture field, so every expected URL is the same joined string.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.factory.bean.Journalism1Bean;
import com.zenbefen.android.factory.bean.Road2Bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    static final String PIC = "{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"f/\",\"filename\":\"a.png\"}";

    @Test
    public void roadListsAreFlattenedAndTypesReadWithIcons() {
        ArrayList<Road2Bean> roads = Road2JsonUtil.getRoadList("[{\"title\":\"西湖区\",\"list\":[{\"id\":\"1\",\"title\":\"文三路\",\"live_traffic\":\"拥堵\","
                + "\"baidu_longitude\":\"120.1\",\"baidu_latitude\":\"30.2\",\"icon\":" + PIC + "},{\"id\":\"2\",\"title\":\"天目山路\"}]},"
                + "{\"title\":\"上城区\",\"list\":[{\"id\":\"3\",\"sort_id\":\"7\"}]}]");
        // Two groups flatten into one list: the first group's two rows, then the second group's
        // one, 2 + 1 = 3. The second row lacks most fields and still yields a bean.
        assertEquals(3, roads.size());
        // Each row carries its group's title as sort_title, while sort_id is read from the row
        // itself.
        assertEquals("西湖区", roads.get(1).getSort_title());
        assertEquals("上城区", roads.get(2).getSort_title());
        assertEquals("7", roads.get(2).getSort_id());
        assertEquals("http://h/d/f/a.png", roads.get(0).getIcon());
        assertEquals("30.2", roads.get(0).getBaidu_latitude());

        ArrayList<Road2Bean> types = Road2JsonUtil.getMapActionList("[{\"id\":\"9\",\"title\":\"施工\",\"color\":\"#ff0000\",\"icon\":" + PIC + "}]");
        assertEquals("施工", types.get(0).getTitle());
        assertEquals("#ff0000", types.get(0).getColor());
        assertEquals("http://h/d/f/a.png", types.get(0).getIcon());
    }

    @Test
    public void roadGroupWithoutListEndsParsingKeepingEarlierRows() {
        // The second group has no list, so parsing stops there: the first group's row is kept and
        // the third group's row is not read.
        assertEquals(1, Road2JsonUtil.getRoadList("[{\"title\":\"a\",\"list\":[{\"id\":\"1\"}]},{\"title\":\"b\"},{\"title\":\"c\",\"list\":[{\"id\":\"2\"}]}]").size());
        // An empty array and text that is not JSON both give null rather than an empty list, so
        // callers must check for null.
        assertNull(Road2JsonUtil.getRoadList("[]"));
        assertNull(Road2JsonUtil.getMapActionList("not json"));
    }

    @Test
    public void journalismHotListUsersAndAuthorDetailAreParsed() {
        ArrayList<Journalism1Bean> hot = Journalism1JsonUtil.getJournalismHotInfoList("[{\"id\":\"101\",\"title\":\"地铁开通\",\"start_time\":\"1718000000\","
                + "\"content_url\":\"http://s/1\",\"indexpic\":" + PIC + ",\"column_info\":{\"harvest_info\":{\"id\":\"1\",\"name\":\"李晓明\","
                + "\"sort_name\":\"时政\",\"type_name\":\"记者\",\"indexpic\":" + PIC + "}}}]");
        Journalism1Bean item = hot.get(0);
        assertEquals("地铁开通", item.getTitle());
        // content_url is stored as the share URL, and the author fields come from
        // column_info.harvest_info.
        assertEquals("http://s/1", item.getShare_url());
        assertEquals("http://h/d/f/a.png", item.getIndexpic());
        assertEquals("李晓明", item.getHarvest_name());
        assertEquals("1", item.getHarvest_id());
        assertEquals("http://h/d/f/a.png", item.getHarvest_indexpic());
        assertEquals("时政", item.getSort_name());

        Journalism1Bean user = Journalism1JsonUtil.getUserListInfo("[{\"id\":\"2\",\"name\":\"王芳\",\"is_subscribe\":\"1\",\"indexpic\":" + PIC + "}]").get(0);
        assertEquals("王芳", user.getUser_name());
        assertEquals("1", user.getIs_subscribe());
        assertEquals("http://h/d/f/a.png", user.getIndexpic());

        // The author is read from under the "data" key, and current_num becomes the fan count.
        Journalism1Bean author = Journalism1JsonUtil.getDetailData("{\"data\":{\"id\":\"3\",\"name\":\"陈刚\",\"current_num\":\"56\",\"indexpic\":" + PIC + "}}");
        assertEquals("陈刚", author.getHarvest_name());
        assertEquals("56", author.getFansCount());
        assertEquals("http://h/d/f/a.png", author.getHarvest_indexpic());
    }

    @Test
    public void journalismBadPartsDropOnlyWhatTheCodeSays() {
        // An indexpic that is not an object only leaves the picture unset.
        Journalism1Bean noPic = Journalism1JsonUtil.getJournalismHotInfoList("[{\"id\":\"1\",\"indexpic\":\"x\"}]").get(0);
        assertNull(noPic.getIndexpic());
        // A column_info that is not an object only leaves that item's author unset.
        ArrayList<Journalism1Bean> cut = Journalism1JsonUtil.getJournalismHotInfoList("[{\"id\":\"1\"},{\"id\":\"2\",\"column_info\":\"x\"},{\"id\":\"3\"}]");
        assertEquals(3, cut.size());
        // Without the "data" wrapper there is no author to read, so the result is null.
        assertNull(Journalism1JsonUtil.getDetailData("{\"id\":\"3\"}"));
    }
}

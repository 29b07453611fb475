/*
 * Checks how ResultUtil parses JSON into a ResultBean: getDataList yields an empty list for an
 * empty or missing dataList, a null class keeps only typeCode and msg, and a non-static inner
 * class can be the data type.
 */
package com.belsatra.luyiduan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsatra.luyiduan.bean.UserInfo;
import com.example.threelibrary.model.ResultBean;

import org.junit.Test;

public class ResultUtilTest {

    @Test
    public void readsDataListAndAlwaysGivesAList() {
        ResultBean<UserInfo> list = ResultUtil.getDataList("{\"typeCode\":1,\"dataList\":[{\"uuid\":\"a\"},"
                + "{\"uuid\":\"b\",\"tel\":\"138\"}]}", UserInfo.class);
        assertEquals(2, list.getDataList().size());
        assertEquals("138", list.getDataList().get(1).getTel());
        assertTrue(ResultUtil.getDataList("{\"typeCode\":1,\"dataList\":[]}", UserInfo.class).getDataList().isEmpty());
        // A reply with typeCode 2 and no dataList key still gives an empty list, so isEmpty here
        // does not throw.
        assertTrue(ResultUtil.getDataList("{\"typeCode\":2,\"msg\":\"x\"}", UserInfo.class).getDataList().isEmpty());
    }

    @Test
    public void nullClassReadsOnlyTheStatus() {
        // Here data is present in the JSON, but with a null class only the status fields are
        // checked.
        ResultBean bean = ResultUtil.getData("{\"typeCode\":2,\"msg\":\"已收藏\",\"data\":{\"a\":1}}", null);
        assertEquals(2, bean.getTypeCode());
        assertEquals("已收藏", bean.getMsg());
        assertNull(ResultUtil.getData("{\"typeCode\":1}", null).getData());
    }

    /**
     * Non-static, so each instance belongs to a ResultUtilTest instance; getData still builds it
     * and fills count.
     */
    public class Inner {
        int count;
    }

    @Test
    public void buildsNonStaticInnerClasses() {
        ResultBean<Inner> bean = ResultUtil.getData("{\"typeCode\":1,\"data\":{\"count\":3}}", Inner.class);
        assertEquals(3, bean.getData().count);
    }
}

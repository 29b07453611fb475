package com.belsatra.luyiduan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.bean.UserInfo;
import com.example.threelibrary.model.ResultBean;

import org.junit.Test;

public class ResultUtilTest {

    @Test
    public void readsDataWithNestedUser() {
        ResultBean<PieceBean> bean = ResultUtil.getData("{\"typeCode\":1,\"msg\":\"ok\",\"data\":{\"id\":7,"
                + "\"title\":\"t\",\"userInfo\":{\"uuid\":\"u1\",\"nickname\":\"n\"}}}", PieceBean.class);
        assertEquals(1, bean.getTypeCode());
        assertEquals(7, bean.getData().getId());
        assertEquals("n", bean.getData().getUserInfo().getNickname());
        assertTrue(bean.getDataList().isEmpty());
    }

    @Test
    public void readsDataListAndAlwaysGivesAList() {
        ResultBean<UserInfo> list = ResultUtil.getDataList("{\"typeCode\":1,\"dataList\":[{\"uuid\":\"a\"},"
                + "{\"uuid\":\"b\",\"tel\":\"138\"}]}", UserInfo.class);
        assertEquals(2, list.getDataList().size());
        assertEquals("138", list.getDataList().get(1).getTel());
        assertEquals("", list.getDataList().get(0).getTel());
        assertTrue(ResultUtil.getDataList("{\"typeCode\":1,\"dataList\":[]}", UserInfo.class).getDataList().isEmpty());
        assertTrue(ResultUtil.getDataList("{\"typeCode\":2,\"msg\":\"x\"}", UserInfo.class).getDataList().isEmpty());
    }

    @Test
    public void nullClassReadsOnlyTheStatus() {
        ResultBean bean = ResultUtil.getData("{\"typeCode\":2,\"msg\":\"已收藏\",\"data\":{\"a\":1}}", null);
        assertEquals(2, bean.getTypeCode());
        assertEquals("已收藏", bean.getMsg());
        assertNull(ResultUtil.getData("{\"typeCode\":1}", null).getData());
    }

    public class Inner {
        int count;
    }

    @Test
    public void buildsNonStaticInnerClasses() {
        ResultBean<Inner> bean = ResultUtil.getData("{\"typeCode\":1,\"data\":{\"count\":3}}", Inner.class);
        assertEquals(3, bean.getData().count);
    }
}

package com.belsatra.luyiduan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.threelibrary.mysql.CacheManagerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryCacheTest {

    private static CacheManagerModel model(String data, long endat) {
        CacheManagerModel model = new CacheManagerModel();
        model.setId("/getCategory");
        model.setData(data);
        model.setCreateat(1L);
        model.setUpdatedat(1L);
        model.setEndat(endat);
        return model;
    }

    @Test
    public void addFindAndReplaceByUrl() {
        assertTrue(MyApplication.cacheController.getOneTasks("/getCategory").isEmpty());
        MyApplication.cacheController.add(model("[1]", 10L));
        MyApplication.cacheController.relace(model("[2]", 20L));
        List<CacheManagerModel> found = MyApplication.cacheController.getOneTasks("/getCategory");
        assertEquals(1, found.size());
        assertEquals("[2]", found.get(0).getData());
        assertEquals(20L, (long) found.get(0).getEndat());
        assertTrue(MyApplication.cacheController.getOneTasks("/other").isEmpty());
    }
}

/*
 * Runs under Robolectric, which creates the application for each test, and checks the objects it
 * sets up, then stores a key through KeyOBHelper and an advert through AdvHelper and reads each
 * back.
 */
package com.mivinor.buildmanager;

import static org.junit.Assert.*;

import com.mivinor.lib_common.MyApplication;
import com.mivinor.lib_common.bean.AdvDownLoadBean;
import com.mivinor.lib_common.constant.UserInfoCons;
import com.mivinor.lib_common.entity.AdvDownLoadEntity;
import com.mivinor.lib_common.entity.KeyInfoEntity;
import com.mivinor.lib_common.helper.AdvHelper;
import com.mivinor.lib_common.helper.KeyOBHelper;
import com.mivinor.lib_common.helper.ObjectBox;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts as the manifest names it and sets up what the rest of the app reads. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationSetsUpSessionStoreAndNetwork() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // MyApplication.Companion.get() must return the very instance Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.Companion.get());
        assertNotNull(UserInfoCons.instance());
        assertNotNull(ObjectBox.get());
    }

    @Test
    public void keySavedIsReadBackByMac() {
        KeyInfoEntity key = new KeyInfoEntity();
        key.setId(41);
        key.setMac("A1B2C3D4E5F6");
        key.setName("1号门");
        // The key is stored through replaceKeyInfo with a one-element list, then looked up by its
        // mac; comparing the name shows the stored fields come back.
        KeyOBHelper.INSTANCE.replaceKeyInfo(Collections.singletonList(key));

        KeyInfoEntity read = KeyOBHelper.INSTANCE.getOneKeyCondition("A1B2C3D4E5F6");
        assertNotNull(read);
        assertEquals("1号门", read.getName());
        // A mac with no stored key gives null rather than another key.
        assertNull(KeyOBHelper.INSTANCE.getOneKeyCondition("000000000000"));
    }

    @Test
    public void advertSavedIsFoundByPositionAndCleared() {
        AdvDownLoadBean bean = new AdvDownLoadBean();
        bean.setId(7);
        bean.setAppPositionId(20);
        bean.setAppPlanId(3);
        AdvDownLoadBean.ImageBean material = new AdvDownLoadBean.ImageBean();
        material.setMatUrl("http://127.0.0.1/ad.png");
        bean.setMaterialInfo(material);
        // Stored for position 20; the plan id 3 is the field checked when it is read back.
        AdvHelper.INSTANCE.replaceAdvInfo(Collections.singletonList(bean), 20L);

        AdvDownLoadEntity stored = AdvHelper.INSTANCE.queryPositionAdv(20L);
        assertNotNull(stored);
        assertEquals(3L, stored.getAppPlanId());
        // Another position, 21, finds nothing.
        assertNull(AdvHelper.INSTANCE.queryPositionAdv(21L));

        // Clearing position 20 removes the advert, so the same query then gives null.
        AdvHelper.INSTANCE.clearAdv(20L);
        assertNull(AdvHelper.INSTANCE.queryPositionAdv(20L));
    }
}

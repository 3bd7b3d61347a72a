/*
 * Calls HttpHelper request methods through StandInServerRule.call and checks what reaches the
 * callback: a null error on success, an error message otherwise, and a body parsed with JsonUtil.
 * session fills the seed phone, a token and building 1 into any parameter bean and returns that
 * same instance, so a subclass can be cast back. The tests cover SMS login, wrong codes, bad
 * tokens, a device query and bind, a stopped server and CryptLibHelper's use of its key and IV.
 */
package com.mivinor.buildmanager.network;

import static com.mivinor.buildmanager.network.StandInServerRule.call;
import static org.junit.Assert.*;

import com.mivinor.lib_common.base.BaseParamBean;
import com.mivinor.lib_common.bean.BuildingDevice;
import com.mivinor.lib_common.bean.DeviceListBean;
import com.mivinor.lib_common.bean.params.BindDeviceParams;
import com.mivinor.lib_common.bean.params.CodeParams;
import com.mivinor.lib_common.bean.params.LoginParams;
import com.mivinor.lib_common.bean.params.QueryDeviceListParams;
import com.mivinor.lib_common.helper.CryptLibHelper;
import com.mivinor.lib_common.utils.GsonParamUtils;
import com.mivinor.lib_common.utils.JsonUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpHelper's requests reach the stand-in server and come back to the callbacks. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private static final String PHONE = "13800000001"; // the seed user of stubs/server/seed.json

    @Rule
    public StandInServerRule stub = new StandInServerRule();

    /**
     * Returns the bean it was given, which is why callers can cast the result back to
     * QueryDeviceListParams or BindDeviceParams.
     */
    private static BaseParamBean session(BaseParamBean params, String token) {
        params.setMobile(PHONE);
        params.setToken(token);
        params.setBuildingId(1L);
        return params;
    }

    @Test
    public void loginWithTheSmsCodeGivesAWorkingToken() {
        String token = stub.login(PHONE);
        assertFalse(token.isEmpty());
        BaseParamBean detail = session(new BaseParamBean(), token);
        // A user-detail request with no error shows that the login token is accepted.
        assertNull(call((http, cb) -> http.getUserDetail(GsonParamUtils.beanToMd5(detail), cb)).error);
    }

    @Test
    public void loginWithAWrongCodeReachesOnException() {
        CodeParams code = new CodeParams();
        code.setMobile(PHONE);
        // A code is requested first so the server holds one for the phone.
        call((http, cb) -> http.getCodeResult(GsonParamUtils.beanToMd5(code), cb));
        LoginParams login = new LoginParams();
        login.setMobile(PHONE);
        // Sends whichever of two codes differs from the issued one, so the login is sure to fail,
        // for example 111111 when the server issued 000000.
        login.setCode("000000".equals(stub.server.captchaFor(PHONE)) ? "111111" : "000000");
        assertEquals("验证码错误", call((http, cb) -> http.loginResult(GsonParamUtils.beanToMd5(login), cb)).error);
    }

    @Test
    public void requestWithABadTokenReachesOnException() {
        BaseParamBean params = session(new BaseParamBean(), "not-a-token");
        // Only checks that some error reaches the callback, not its text.
        assertNotNull(call((http, cb) -> http.queryKeyUserAppKeyList(GsonParamUtils.beanToMd5(params), cb)).error);
    }

    @Test
    public void deviceQueryReturnsTheSeededPageAndSeesABind() {
        String token = stub.login(PHONE);
        QueryDeviceListParams query = (QueryDeviceListParams) session(new QueryDeviceListParams(), token);
        query.setPageSize(10);
        // Without setBind the query returns the unbound devices of types 1 and 5: three in total,
        // the first with id 102.
        query.setTypeList(new ArrayList<>(Arrays.asList((short) 1, (short) 5)));
        DeviceListBean.BuildingDevicePage unbound = JsonUtil.getResponseObject(
                call((http, cb) -> http.queryBuildingDevice(GsonParamUtils.beanToMd5(query), cb)).body, DeviceListBean.class).getData();
        assertEquals(3, unbound.getTotalCount());
        assertEquals(102L, unbound.getBuildingDeviceList().get(0).getId());

        BindDeviceParams bind = (BindDeviceParams) session(new BindDeviceParams(), token);
        bind.setBuildingDeviceId("102");
        bind.setMac("A1B2C3D40102");
        assertNull(call((http, cb) -> http.bindBuildingDeviceId(GsonParamUtils.beanToMd5(bind), cb)).error);

        // After binding device 102 to the given MAC, the bound query lists 101 then 102, and 102
        // carries that MAC.
        query.setBind(true);
        List<BuildingDevice> bound = JsonUtil.getResponseObject(
                call((http, cb) -> http.queryBuildingDevice(GsonParamUtils.beanToMd5(query), cb)).body, DeviceListBean.class).getData().getBuildingDeviceList();
        assertEquals(Arrays.asList(101L, 102L), Arrays.asList(bound.get(0).getId(), bound.get(1).getId()));
        assertEquals("A1B2C3D40102", bound.get(1).getMac());
    }

    @Test
    public void encryptDataUsesTheKeyAndIvItIsGiven() throws Exception {
        // This call with the class's own constants only has to complete without throwing.
        CryptLibHelper.encryptData("{}", CryptLibHelper.KEY, CryptLibHelper.IV);
        String key = "0123456789abcdef0123456789abcdef", iv = "fedcba9876543210";
        // encryptData must give the same result as an instance's encrypt for the same key and IV,
        // including very short ones.
        assertEquals(new CryptLibHelper().encrypt("{}", key, iv), CryptLibHelper.encryptData("{}", key, iv));
        assertEquals(new CryptLibHelper().encrypt("{}", "k", "i"), CryptLibHelper.encryptData("{}", "k", "i"));
    }

    @Test
    public void serverDownReachesOnException() {
        // With the server stopped, the request must still end in the error callback.
        stub.server.stop();
        BaseParamBean params = session(new BaseParamBean(), "any");
        assertNotNull(call((http, cb) -> http.getUserDetail(GsonParamUtils.beanToMd5(params), cb)).error);
    }
}

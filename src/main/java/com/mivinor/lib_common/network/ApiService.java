/*
 * Declares the Retrofit contract for the app's backend calls, and NetWorkManager turns it into a
 * live client with retrofit.create(ApiService.class). Each method maps to one POST against an
 * absolute endpoint URL and returns the raw String reply. The calls cover login and captcha,
 * buildings, users and visitors, keys, payments, refunds, devices, contract and refund audits,
 * repairs, notices, weather and version checks. Most send their single argument as the query
 * parameter jiami_data. The four ad methods at the end post to a separate host and send their
 * argument as the request body instead.
 */
package com.mivinor.lib_common.network;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 1.用户登录\注册\修改密码
     * Retrofit2+RXJava联合网络请求实例
     */
    @POST("http://app.estate-keys.example/privilege/auth")
    Observable<Response<String>> loginResult(@Query("jiami_data") String param);
    /**
     * 1.用户登录\注册\修改密码
     * 验证码
     */
    @POST("http://app.estate-keys.example/privilege/captcha")
    Observable<Response<String>> getCodeResult(@Query("jiami_data") String param);
    /**
     * 2.文件上传
     */
    @Multipart
    @POST("http://app.estate-keys.example/common/uploadFile")
    Observable<Response<String>> getUpLoadFileResult(@PartMap Map<String,RequestBody> files, @Part MultipartBody.Part file);

    /**
     * Overload of the upload call to the same endpoint that takes several file parts. Which
     * version runs is chosen at compile time from the argument type. In both versions the map adds
     * named text parts. Each MultipartBody.Part in the list is appended as its own part.
     */
    @Multipart
    @POST("http://app.estate-keys.example/common/uploadFile")
    Observable<Response<String>> getUpLoadFileResult(@PartMap Map<String,RequestBody> files, @Part List<MultipartBody.Part> file);
    /**
     * 3.查询当前展示楼宇
     */
    @POST("http://app.estate-keys.example/appBuilding/queryBuildingList")
    Observable<Response<String>> queryBuildingList(@Query("jiami_data") String param);
    /**
     * 4.查询当前楼宇结构信息
     */
    @POST("http://app.estate-keys.example/appBuilding/queryBuildingStructureView")
    Observable<Response<String>> queryBuildingStructureView(@Query("jiami_data") String param);
    /**
     * 5.设定默认楼宇
     */
    @POST("http://app.estate-keys.example/appBuilding/setDefaultBuilding")
    Observable<Response<String>> setDefaultBuilding(@Query("jiami_data") String param);
    /**
     * 6.查询当前楼宇下的入驻企业
     */
    @POST("http://app.estate-keys.example/appBuilding/queryEnterpriseView")
    Observable<Response<String>> queryEnterpriseView(@Query("jiami_data") String param);
    /**
     * 7.获取用户信息（首页、用户头像）
     */
    @POST("http://app.estate-keys.example/appUser/getUserDetail")
    Observable<Response<String>> getUserDetail(@Query("jiami_data") String param);
    /**
     * 8.用户推送iOSAPN注册
     */
    @POST("http://app.estate-keys.example/appUser/updateURORAInfo")
    Observable<Response<String>> updateURORAInfo(@Query("jiami_data") String param);
    /**
     * 9.用户数据上报
     */
    @POST("http://app.estate-keys.example/appKey/reportKeyData")
    Observable<Response<String>> reportKeyData(@Query("jiami_data") String param);
    /**
     * 9.用户创建访客账号
     */
    @POST("http://app.estate-keys.example/appUser/createBuildingVisitorUser")
    Observable<Response<String>> createBuildingVisitor(@Query("jiami_data") String param);
    /**
     * 10.访客信息查询
     */
    @POST("http://app.estate-keys.example/appUser/queryBuildingVisitorUser")
    Observable<Response<String>> queryBuildingVisitorUser(@Query("jiami_data") String param);
    /**
     * 11.查询Key用户的App Key列表
     */
    @POST("http://app.estate-keys.example/appKey/queryKeyUserAppKeyList")
    Observable<Response<String>> queryKeyUserAppKeyList(@Query("jiami_data") String param);
    /**
     * 12.App Key开门
     */
    @POST("http://app.estate-keys.example/appKey/getAppKeyPassword")
    Observable<Response<String>> getAppKeyPassword(@Query("jiami_data") String param);
    /**
     * 14.查询缴费类型
     */
    @POST("http://app.estate-keys.example/payment/queryPaymentTypeView")
    Observable<Response<String>> queryPaymentTypeView(@Query("jiami_data") String param);
    /**
     * 15.查询缴费状态
     */
    @POST("http://app.estate-keys.example/payment/queryPaymentStatusView")
    Observable<Response<String>> queryPaymentStatusView(@Query("jiami_data") String param);
    /**
     * 16.查询可缴费列表
     */
    @POST("http://app.estate-keys.example/payment/queryPayment")
    Observable<Response<String>> queryPayment(@Query("jiami_data") String param);
    /**
     * 17.获取缴费单详情
     */
    @POST("http://app.estate-keys.example/payment/getPaymentDetail")
    Observable<Response<String>> getPaymentDetail(@Query("jiami_data") String param);
    /**
     * 18.缴费单确认
     */
    @POST("http://app.estate-keys.example/payment/confirmPayment")
    Observable<Response<String>> confirmPayment(@Query("jiami_data") String param);
    /**
     * 19.查看我的缴费单
     */
    @POST("http://app.estate-keys.example/payment/queryMyPayment")
    Observable<Response<String>> queryMyPayment(@Query("jiami_data") String param);
    /**
     * 20.用户对缴费单催缴
     */
    @POST("http://app.estate-keys.example/payment/urgePayment")
    Observable<Response<String>> urgePayment(@Query("jiami_data") String param);
    /**
     * 21.查询退费状态
     */
    @POST("http://app.estate-keys.example/refund/queryRefundStatusView")
    Observable<Response<String>> queryRefundStatusView(@Query("jiami_data") String param);
    /**
     * 22.查询可退费列表
     */
    @POST("http://app.estate-keys.example/refund/queryRefund")
    Observable<Response<String>> queryRefund(@Query("jiami_data") String param);
    /**
     * 23.获取退费单详情
     */
    @POST("http://app.estate-keys.example/refund/getRefundDetail")
    Observable<Response<String>> getRefundDetail(@Query("jiami_data") String param);
    /**
     * 24.退费单确认
     */
    @POST("http://app.estate-keys.example/refund/confirmRefund")
    Observable<Response<String>> confirmRefund(@Query("jiami_data") String param);
    /**
     * 25.收款确认
     */
    @POST("http://app.estate-keys.example/refund/confirmCollection")
    Observable<Response<String>> confirmCollection(@Query("jiami_data") String param);
    /**
     * 26.查看我的退费单
     */
    @POST("http://app.estate-keys.example/refund/queryMyRefund")
    Observable<Response<String>> queryMyRefund(@Query("jiami_data") String param);
    /**
     * 27.绑定楼宇设备
     */
    @POST("http://app.estate-keys.example/device/bindBuildingDeviceId")
    Observable<Response<String>> bindBuildingDeviceId(@Query("jiami_data") String param);
    /**
     * 28.解绑楼宇设备
     */
    @POST("http://app.estate-keys.example/device/unBindBuildingDeviceId")
    Observable<Response<String>> unBindBuildingDeviceId(@Query("jiami_data") String param);
    /**
     * 29.查询楼宇设备
     */
    @POST("http://app.estate-keys.example/device/queryBuildingDevice")
    Observable<Response<String>> queryBuildingDevice(@Query("jiami_data") String param);
    /**
     * 30.设备烧毁上报
     */
    @POST("http://app.estate-keys.example/device/reportBurnedDevice")
    Observable<Response<String>> reportBurnedDevice(@Query("jiami_data") String param);
    /**
     * 31.考勤密码
     */
    @POST("http://app.estate-keys.example/appUser/queryVisitorKeyPassword")
    Observable<Response<String>> queryVisitorKeyPassword(@Query("jiami_data") String param);
    /**
     * 32.App反馈
     */
    @POST("http://app.estate-keys.example/appUser/userFeedback")
    Observable<Response<String>> userFeedback(@Query("jiami_data") String param);
    /**
     * 33.查询合同-用印审核列表
     */
    @POST("http://app.estate-keys.example/audit/queryContractAudit")
    Observable<Response<String>> queryContractAudit(@Query("jiami_data") String param);
    /**
     * 34.查询我的提交审核合同
     */
    @POST("http://app.estate-keys.example/audit/queryContractPaymentAudit")
    Observable<Response<String>> queryContractPaymentAudit(@Query("jiami_data") String param);
    /**
     * 35.获取用印审核信息
     */
    @POST("http://app.estate-keys.example/audit/getContractAuditDetail")
    Observable<Response<String>> getContractAuditDetail(@Query("jiami_data") String param);
    /**
     * 36.合同用印申请
     */
    @POST("http://app.estate-keys.example/audit/confirmContractAudit")
    Observable<Response<String>> confirmContractAudit(@Query("jiami_data") String param);
    /**
     * 37.合同用印提交
     */
    @POST("http://app.estate-keys.example/audit/confirmContractPaymentAudit")
    Observable<Response<String>> confirmContractPaymentAudit(@Query("jiami_data") String param);
    /**
     * 38.退费审核列表
     */
    @POST("http://app.estate-keys.example/audit/queryRefundAudit")
    Observable<Response<String>> queryRefundAudit(@Query("jiami_data") String param);
    /**
     * 39.退费审核单号信息获取
     */
    @POST("http://app.estate-keys.example/audit/getRefundAuditDetail")
    Observable<Response<String>> getRefundAuditDetail(@Query("jiami_data") String param);
    /**
     * 40.退费审核通过
     */
    @POST("http://app.estate-keys.example/audit/confirmRefundAudit")
    Observable<Response<String>> confirmRefundAudit(@Query("jiami_data") String param);
    /**
     * 41.查询楼宇保修配置
     */
    @POST("http://app.estate-keys.example/repair/queryRepairDeviceTypeConfig")
    Observable<Response<String>> queryRepairDeviceTypeConfig(@Query("jiami_data") String param);
    /**
     * 42.楼宇保修服务创建
     */
    @POST("http://app.estate-keys.example/repair/createBuildingRepairReport")
    Observable<Response<String>> createBuildingRepairReport(@Query("jiami_data") String param);
    /**
     * 43.查询可见服务
     */
    @POST("http://app.estate-keys.example/repair/queryBuildingRepairReport")
    Observable<Response<String>> queryBuildingRepairReport(@Query("jiami_data") String param);
    /**
     * 44.楼宇报修单状态查询
     */
    @POST("http://app.estate-keys.example/repair/queryBuildingRepairReportStatusView")
    Observable<Response<String>> queryBuildingRepairReportStatusView(@Query("jiami_data") String param);
    /**
     * 45.保修单分派
     */
    @POST("http://app.estate-keys.example/repair/dispatchBuildingRepairReport")
    Observable<Response<String>> dispatchBuildingRepairReport(@Query("jiami_data") String param);
    /**
     * 46.保修单撤销
     */
    @POST("http://app.estate-keys.example/repair/revokeBuildingRepairReport")
    Observable<Response<String>> revokeBuildingRepairReport(@Query("jiami_data") String param);
    /**
     * 47.报修单完成
     */
    @POST("http://app.estate-keys.example/repair/finishBuildingRepairReport")
    Observable<Response<String>> finishBuildingRepairReport(@Query("jiami_data") String param);
    /**
     * 48.我的楼宇报修
     */
    @POST("http://app.estate-keys.example/repair/queryMyBuildingRepairReport")
    Observable<Response<String>> queryMyBuildingRepairReport(@Query("jiami_data") String param);
    /**
     * 49.获取保修单详情
     */
    @POST("http://app.estate-keys.example/repair/getBuildingRepairReportDetail")
    Observable<Response<String>> getBuildingRepairReportDetail(@Query("jiami_data") String param);
    /**
     * 50.查询当前报修维保人员信息
     */
    @POST("http://app.estate-keys.example/repair/queryBuildingRepairKeyUserView")
    Observable<Response<String>> queryBuildingRepairKeyUserView(@Query("jiami_data") String param);
    /**
     * 51.版本更新
     */
    @POST("http://app.estate-keys.example/common/version")
    Observable<Response<String>> upVersion(@Query("jiami_data") String param);
    /**
     * 52.用户注销
     */
    @POST("http://app.estate-keys.example/appUser/userLogoff")
    Observable<Response<String>> userLogoff(@Query("jiami_data") String param);
    /**
     * 53.楼宇公告
     */
    @POST("http://app.estate-keys.example/notice/queryBuildingNotice")
    Observable<Response<String>> queryBuildingNotice(@Query("jiami_data") String param);
    /**
     * 54.公告详情
     */
    @POST("http://app.estate-keys.example/notice/getBuildingNoticeDetail")
    Observable<Response<String>> getBuildingNoticeDetail(@Query("jiami_data") String param);
    /**
     * 55.公告已读
     */
    @POST("http://app.estate-keys.example/notice/readBuildingNotice")
    Observable<Response<String>> readBuildingNotice(@Query("jiami_data") String param);
    /**
     * 56.查询当前楼宇的天气
     */
    @POST("http://app.estate-keys.example/common/getWeather")
    Observable<Response<String>> getWeather(@Query("jiami_data") String param);
    /**
     * 57.清除设备赋值的mac地址
     */
    @POST("http://app.estate-keys.example/device/clearBuildingDeviceMac")
    Observable<Response<String>> clearBuildingDeviceMac(@Query("jiami_data") String param);


    //获取广告
    @POST("http://203.0.113.20:9091/website/keyApp/queryAdData")
    Observable<Response<String>> getAdverResult(@Body String param);

    //获取多个广告
    @POST("http://203.0.113.20:9091/website/keyApp/queryAdDataList")
    Observable<Response<String>> getListAdverResult(@Body String param);

    //上传广告点击事件
    @POST("http://203.0.113.20:9091/website/keyApp/uploadAppClickStatistic")
    Observable<Response<String>> upAdverClickResult(@Body String param);
    //上传广告展示事件
    @POST("http://203.0.113.20:9091/website/keyApp/uploadAppStatistic")
    Observable<Response<String>> upAdverShowResult(@Body String param);

}

/*
 * Declares the rental backend's endpoints as three Retrofit 2 interfaces and creates them once on
 * a single Retrofit instance. Each method returns an RxJava Observable that performs the HTTP call
 * when subscribed, with Gson turning the JSON reply into the declared type. Every reply except
 * uploadFile's is an ApiResult envelope whose code the caller must check, e.g. with RxSchedulers'
 * transformers. getInstance() creates the singleton lazily, then exposes the three services as
 * final fields.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.api;

import com.google.gson.JsonElement;
import com.taltanix.daijia.consumer.yunniaoclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.params.ApiResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.Rule;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The rental backend's Retrofit services (rental, payment and photo upload), created once on the
 * backend address.
 */
public class Api {

    /** Rental cars, shops, orders, real-name records, rules and settings. */
    public interface ZuCheService {
        /**
         * Paged car search; Retrofit leaves null boxed filters out of the query, so only criteria
         * that are set narrow the list. page and rows are always sent, and Page.total counts every
         * match, not just this page.
         */
        @GET("api/rent/queryRentCar")
        Observable<ApiResult<Page<RentCar>>> queryRentCar(
                @Query("typeId") Long typeId, @Query("brandId") Long brandId,
                @Query("displacementId") Long displacementId, @Query("transmissionId") Long transmissionId,
                @Query("price") Long price, @Query("seat") Long seat, @Query("page") int page,
                @Query("rows") int rows, @Query("shopId") Long shopId, @Query("targetLat") Double targetLat,
                @Query("targetLng") Double targetLng, @Query("appKey") String appKey);

        /**
         * The real-name record stored for this phone.
         */
        @GET("api/rent/queryRealName")
        Observable<ApiResult<RealNameResult>> queryRealName(@Query("phone") String phone,
                                                            @Query("appKey") String appKey);

        /**
         * Each argument becomes one form field of the same name, so calls must follow the declared
         * order exactly; many neighbours share a type (the double fees, the coordinates), and a
         * swapped pair still compiles.
         */
        @FormUrlEncoded
        @POST("api/rent/createRentOrder")
        Observable<ApiResult<Object>> createRentOrder(
                @Field("takeCarWay") int takeCarWay, @Field("backCarWay") int backCarWay,
                @Field("rentTime") int rentTime, @Field("shopId") long shopId,
                @Field("shopName") String shopName, @Field("category") long category,
                @Field("bookTime") String bookTime, @Field("passengerId") long passengerId,
                @Field("passengerName") String passengerName, @Field("passengerPhone") String passengerPhone,
                @Field("passengerPhoneUse") String passengerPhoneUse, @Field("companyId") long companyId,
                @Field("companyName") String companyName, @Field("gasFee") double gasFee,
                @Field("noDeductible") double noDeductible, @Field("driverFee") double driverFee,
                @Field("safetySeatFee") double safetySeatFee, @Field("insurance") double insurance,
                @Field("remoteBackFee") double remoteBackFee, @Field("gpsFee") double gpsFee,
                @Field("peccancyFee") double peccancyFee, @Field("memo") String memo,
                @Field("rentFee") double rentFee, @Field("totalFee") double totalFee,
                @Field("startLng") double startLng, @Field("startLat") double startLat,
                @Field("endLng") double endLng, @Field("endLat") double endLat,
                @Field("startAddress") String startAddress, @Field("endAddress") String endAddress,
                @Field("vehicle") long vehicle, @Field("takeCarFee") double takeCarFee,
                @Field("backCarFee") double backCarFee, @Field("takeCarDis") double takeCarDis,
                @Field("backCarDis") double backCarDis, @Field("counterFee") double counterFee,
                @Field("payType") int payType, @Field("appKey") String appKey);

        @GET("api/rent/getRentConfig")
        Observable<ApiResult<RentConfig>> getRentConfig(@Query("appKey") String appKey);

        /**
         * A single shop for the position and city name.
         */
        @GET("api/rent/queryNearShop")
        Observable<ApiResult<RentStore>> queryNearShop(@Query("lat") double lat, @Query("lng") double lng,
                                                       @Query("cityName") String cityName,
                                                       @Query("appKey") String appKey);

        /**
         * The shops of a city as one Page; no page or rows value is sent.
         */
        @GET("api/rent/queryRentShops")
        Observable<ApiResult<Page<RentStore>>> queryRentShops(@Query("cityName") String cityName,
                                                              @Query("lat") double lat, @Query("lng") double lng,
                                                              @Query("appKey") String appKey);

        /**
         * The data is declared as Object, so Gson maps it to maps, lists or primitives as the JSON
         * holds.
         */
        @FormUrlEncoded
        @POST("api/rent/cancelRentOrder")
        Observable<ApiResult<Object>> cancelRentOrder(@Field("orderId") long orderId,
                                                      @Field("appKey") String appKey);

        @GET("api/rent/queryPhone")
        Observable<ApiResult<RentStore>> queryPhone(@Query("orderId") long orderId,
                                                    @Query("appKey") String appKey);

        /**
         * One passenger's orders with the given status, paged by page and rows.
         */
        @GET("api/rent/queryRentOrders")
        Observable<ApiResult<Page<RentOrder>>> queryRentOrders(@Query("status") String status,
                                                               @Query("passengerId") long passengerId,
                                                               @Query("page") int page, @Query("rows") int rows,
                                                               @Query("appKey") String appKey);

        /**
         * appKey comes first here, as in queryRegulationsRecords and queryRentScreen; the other
         * methods take it last.
         */
        @GET("api/rent/queryRentOrderById")
        Observable<ApiResult<RentOrder>> queryRentOrderById(@Query("appKey") String appKey,
                                                            @Query("orderId") long orderId);

        @FormUrlEncoded
        @POST("api/rent/insertInforMation")
        Observable<ApiResult<Object>> insertInforMation(
                @Field("phone") String phone, @Field("name") String name, @Field("idCard") String idCard,
                @Field("license") String license, @Field("idCardFrontPhoto") String idCardFrontPhoto,
                @Field("idCardBackPhoto") String idCardBackPhoto, @Field("licensePhoto") String licensePhoto,
                @Field("appKey") String appKey);

        /**
         * Replies holding a list, like this one, can go through sTransformer2, which turns a
         * missing list into an empty one.
         */
        @GET("api/rent/queryRegulationsRecords")
        Observable<ApiResult<List<RentRecord>>> queryRegulationsRecords(@Query("appKey") String appKey,
                                                                        @Query("passengerId") long passengerId);

        /**
         * remark is sent as a decimal number and message as free text.
         */
        @FormUrlEncoded
        @POST("api/rent/rateRentOrder")
        Observable<ApiResult<Object>> rateRentOrder(@Field("orderId") long orderId,
                                                    @Field("remark") double remark,
                                                    @Field("message") String message,
                                                    @Field("appKey") String appKey);

        @GET("api/rent/selectCategoryByPid")
        Observable<ApiResult<List<Rule>>> selectCategoryByPid(@Query("pid") long pid,
                                                              @Query("appKey") String appKey);

        @GET("api/rent/queryAllProperty")
        Observable<ApiResult<List<RentProperty>>> queryAllProperty(@Query("appKey") String appKey);

        /**
         * The query key is the snake_case city_id.
         */
        @GET("api/rent/queryRentScreen")
        Observable<ApiResult<List<RentScreen>>> queryRentScreen(@Query("appKey") String appKey,
                                                                @Query("city_id") long city_id);
    }

    /** Payment parameters for WeChat Pay and Alipay, and the advance payment. */
    public interface PayService {
        /**
         * Each pay call posts the order id and payClient as form fields; wxPay keeps its data as
         * raw JSON, while alipayPay maps it to APay.
         */
        @FormUrlEncoded
        @POST("api/pay/wxPay")
        Observable<ApiResult<JsonElement>> wxPay(@Field("orderId") long orderId,
                                                 @Field("payClient") double payClient);

        @FormUrlEncoded
        @POST("api/pay/alipayPay")
        Observable<ApiResult<APay>> alipayPay(@Field("orderId") long orderId,
                                              @Field("payClient") double payClient);

        @FormUrlEncoded
        @POST("api/pay/prePay")
        Observable<ApiResult<Object>> prePay(@Field("orderId") long orderId,
                                             @Field("payClient") double payClient);
    }

    /** Photo upload; the reply itself has the envelope's shape. */
    public interface PhotoService {
        /**
         * Multipart upload of a "key" part and the file part, whose name and content type come
         * from the MultipartBody.Part the caller builds; the reply is parsed straight into
         * PhotoResult.
         */
        @Multipart
        @POST("api/photo/uploadFile")
        Observable<PhotoResult> uploadFile(@Part("key") RequestBody key, @Part MultipartBody.Part photo);
    }

    /**
     * Null until the first getInstance(); guarded by the class lock.
     */
    private static Api instance;

    /**
     * Public and final so callers reach the services directly, e.g.
     * Api.getInstance().payService.prePay(id, client).
     */
    public final ZuCheService zuCheService;
    public final PayService payService;
    public final PhotoService photoService;

    private Api() {
        // Retrofit 2 requires a base URL that ends in "/", and it resolves the relative paths
        // above against that URL, so a host with no path gives host/api/rent/getRentConfig. Gson
        // maps the replies, and the RxJava adapter lets the methods return Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitUtils.baseUrl() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // All three services share this Retrofit's address, converter and call adapter.
        zuCheService = retrofit.create(ZuCheService.class);
        payService = retrofit.create(PayService.class);
        photoService = retrofit.create(PhotoService.class);
    }

    /**
     * synchronized lets concurrent first calls create only one instance; baseUrl() is read only
     * then, so a later change of "backend.url" does not reach these services.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}

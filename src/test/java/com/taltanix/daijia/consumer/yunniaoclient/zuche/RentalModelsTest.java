/*
 * Exercises the rental client models over HTTP against the backend that StubBackend.server()
 * prepares before each test, and checks the decoded results field by field. Every model call
 * returns an RxJava Observable. The await helper turns that Observable into a plain value or a
 * thrown exception by waiting until the stream finishes. The helper book() creates a waiting order
 * and returns its id. The booking, order, payment and rating tests then act on that id and read
 * the order back through PayModel.queryRentOrderById to see the change, each under its own
 * passenger id.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.taltanix.daijia.consumer.yunniaoclient.StubBackend;
import com.taltanix.daijia.consumer.yunniaoclient.http.Page;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.APay;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RealNameResult;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentRecord;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.Rule;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.model.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

/** The rental models over HTTP against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class RentalModelsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; its return value is not used here.
        StubBackend.server();
    }

    /** Subscribes, runs the main looper until the stream ends; the last value, or its error thrown. */
    private static <T> T await(Observable<T> source) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        // value::set overwrites on each item, so only the last one survives. A stream that emits
        // several results must be collected first, as realName does with toList(). The error
        // callback also sets done, so the wait ends on failure as well as on completion.
        source.subscribe(value::set, e -> { error.set(e); done.set(true); }, () -> done.set(true));
        StubBackend.idleUntil(done::get);
        // A RuntimeException is rethrown unchanged so that a test can read its message, as
        // serverRefusalReachesOnError does. Any other Throwable, including checked exceptions and
        // Errors, is wrapped in an AssertionError and fails the test.
        if (error.get() instanceof RuntimeException) {
            throw (RuntimeException) error.get();
        } else if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        // This is null when the stream completes without emitting anything. The tests that ignore
        // what a cancel, rate or real-name call returns only need the wait.
        return value.get();
    }

    /**
     * Books car 11 at shop 1 for the given passenger and returns the new order's id. The calling
     * test fails unless the answer carries status waiting.
     */
    private static long book(long passengerId) throws Exception {
        RentParameter p = new RentParameter();
        p.shopId = 1;
        p.shopName = "天府广场店";
        p.vehicle = 11;
        p.passengerId = passengerId;
        p.passengerName = "张三";
        p.rentTime = 2;
        p.totalFee = 410;
        Map<?, ?> order = (Map<?, ?>) await(new EModel().createRentOrder(p));
        assertEquals("waiting", order.get("status"));
        // The id is read through Number, so a long comes out whatever numeric type the decoded map
        // holds for it.
        return ((Number) order.get("id")).longValue();
    }

    @Test
    public void browseCars() throws Exception {
        // total counts every matching car (2), while rows holds only the page that was asked for,
        // here a single car.
        Page<RentCar> page = await(new CarModelImp().queryRentCar(null, 1L, null, null, 350L, 5L, 2, 1, null, null, null));
        assertEquals(2, page.total);
        assertEquals(1, page.rows.size());
        assertEquals("大众途观", page.rows.get(0).name);
        assertEquals(1, await(new CarModelImp().queryRentCar(null, null, null, null, null, null, 1, 10, 3L, null, null)).total);
        assertEquals(4, await(new ScreenModelImp().queryAllProperty()).size());
        List<RentScreen> screens = await(new ScreenModelImp().queryRentScreen(1));
        assertEquals(2, screens.size());
        assertEquals(350, screens.get(1).price);
    }

    @Test
    public void realName() throws Exception {
        File[] files = new File[3];
        // Each file gets a different third byte, so the three uploads carry distinct content.
        for (int i = 0; i < 3; i++) {
            files[i] = File.createTempFile("photo", ".jpg");
            Files.write(files[i].toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
        }
        // uploadFile emits one result per file. toList gathers all three, because await on its own
        // would keep only the last.
        List<PhotoResult> photos = await(new RealNameModel().uploadFile(files[0], files[1], files[2]).toList());
        assertEquals(3, photos.size());
        assertEquals(0, photos.get(2).code);
        // The data of the three upload results go back in upload order. The query below expects
        // the second as idCardBackPhoto and the third as licensePhoto.
        await(new RealNameModel().realName("13800000009", "李四", "510100199001011234", "L5101",
                photos.get(0).data, photos.get(1).data, photos.get(2).data));
        RealNameResult result = await(new CarModelImp().queryRealName("13800000009"));
        assertEquals("李四", result.name);
        assertEquals(photos.get(1).data, result.idCardBackPhoto);
        assertEquals(photos.get(2).data, result.licensePhoto);
    }

    @Test
    public void book() throws Exception {
        // A delta of 0 makes this double comparison exact.
        assertEquals(50, await(new EModel().getRentSetting()).gasFee, 0);
        assertEquals(2, await(new EModel().queryRentShop(30.58, 103.95, "成都")).id);
        Page<RentStore> shops = await(new StoreModel().queryStore("成都", 30.58, 103.95));
        assertEquals(3, shops.total);
        assertEquals(1, shops.rows.get(1).id);
        // Checks that the second and third shops are ordered by distance, nearest first.
        assertTrue(shops.rows.get(1).distance < shops.rows.get(2).distance);
        // The order booked for passenger 501 must come back with the name, vehicle and total fee
        // that book() set.
        RentOrder order = await(new PayModel().queryRentOrderById(book(501)));
        assertEquals("张三", order.passengerName);
        assertEquals(11, order.vehicle);
        assertEquals(410, order.totalFee, 0);
    }

    @Test
    public void orders() throws Exception {
        long id = book(601);
        // The total of 1 is the single waiting order just booked for passenger 601.
        Page<RentOrder> page = await(new OrderMangeModel().getOrders("waiting", 601, 1, 10));
        assertEquals(1, page.total);
        assertEquals(id, page.rows.get(0).id);
        await(new OrderDetailsModel().cancelRentOrder(id));
        // After the cancel, the same order reads as cancelled, and the next line expects it gone
        // from the waiting list.
        assertEquals("cancelled", await(new PayModel().queryRentOrderById(id)).status);
        assertEquals(0, await(new OrderMangeModel().getOrders("waiting", 601, 1, 10)).total);
        // The shop phone is still found by order id after the order has been cancelled.
        assertEquals("028-80000001", await(new OrderDetailsModel().queryPhone(id)).phone);
    }

    @Test
    public void pay() throws Exception {
        long id = book(701);
        JSONObject wx = await(new PayModel().wxPay(id, 100));
        assertEquals(String.valueOf(id), wx.getString("orderId"));
        // Only the length of sign is checked, not its value.
        assertEquals(32, wx.getString("sign").length());
        APay ali = await(new PayModel().alipay(id, 100));
        assertEquals(100, ali.amount, 0);
        assertTrue(ali.orderInfo.contains("orderId=" + id));
        await(new PayModel().payment(id, 120.5));
        // prePay holds the amount from the payment() call, 120.5, not the 100 passed to wxPay or
        // alipay.
        assertEquals(120.5, await(new PayModel().queryRentOrderById(id)).prePay, 0);
    }

    @Test
    public void rate() throws Exception {
        long id = book(801);
        // The score 4.5 is read back as the order's remark, and the text as its message.
        await(new RentEstimateModelImp().rate(id, 4.5, "车况很好"));
        RentOrder order = await(new PayModel().queryRentOrderById(id));
        assertEquals(4.5, order.remark, 0);
        assertEquals("车况很好", order.message);
    }

    @Test
    public void violationsAndRules() throws Exception {
        List<RentRecord> records = await(new RegulationsRecordsModel().queryRentRecords(77));
        assertEquals(2, records.size());
        assertEquals(150, records.get(1).fine, 0);
        List<Rule> rules = await(new RuleModel().queryRules());
        assertEquals(2, rules.size());
        assertEquals("还车须知", rules.get(1).title);
    }

    @Test
    public void serverRefusalReachesOnError() {
        // Cancelling order 999999 is refused. The error reaches onError and await rethrows it
        // unwrapped, so its message is the one in the reply.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> await(new OrderDetailsModel().cancelRentOrder(999999)));
        assertEquals("订单不存在", e.getMessage());
    }
}

/*
 * Uploads three identity photos one after another, and submits the real-name details for a phone
 * number. The three-file upload builds one multipart request per file and concatenates them, so
 * the results arrive in front, back, license order. realName sends the text fields and the three
 * photo strings to zuCheService.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.api.Api;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.RealNameContract;
import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.PhotoResult;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameModel implements RealNameContract.RCModel {


    private Observable<PhotoResult> uploadFile(File file) {
        // Each upload carries the fixed key as a text part typed multipart/form-data. The image
        // goes in a part named photo, using the file's own name as its filename.
        RequestBody desBody = RequestBody.create(MediaType.parse("multipart/form-data"), "YOUR_APP_KEY");
        RequestBody photoBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("photo", file.getName(), photoBody);
        return Api.getInstance().photoService.uploadFile(desBody, multipartBody);
    }


    @Override
    public Observable<PhotoResult> uploadFile(File frontFile, File backFile, File licenseFile) {
        Observable<PhotoResult> front = uploadFile(frontFile);
        Observable<PhotoResult> back = uploadFile(backFile);
        Observable<PhotoResult> license = uploadFile(licenseFile);
        // concat subscribes to back only after front completes, and to license only after back
        // completes, so an error in one upload ends the sequence and the later uploads never
        // start. Unlike the other calls, no RxSchedulers transformer is applied here.
        return Observable.concat(front, back, license)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> realName(String phone, String name, String idCard, String license,
                                       String idCardFrontPhoto, String idCardBackPhoto, String licensePhoto) {
        return Api.getInstance().zuCheService.insertInforMation(phone,name,idCard,license,idCardFrontPhoto
                ,idCardBackPhoto,licensePhoto, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

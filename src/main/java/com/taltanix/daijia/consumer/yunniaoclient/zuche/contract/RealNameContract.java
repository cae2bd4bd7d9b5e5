/*
 * Declares the real-name model. uploadFile sends the ID card front, ID card back and licence
 * photos as files and emits a PhotoResult. realName sends the identity fields, with the three
 * photos passed as strings, and emits an untyped result.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.PhotoResult;

import java.io.File;

import rx.Observable;

/**
 * Contract of the real-name screen: photo uploads and the real-name record.
 */
public interface RealNameContract {
    interface RCModel {
        Observable<PhotoResult> uploadFile(File frontFile, File backFile, File licenseFile);

        Observable<Object> realName(String phone, String name, String idCard, String license,
                                    String idCardFrontPhoto, String idCardBackPhoto, String licensePhoto);
    }
}

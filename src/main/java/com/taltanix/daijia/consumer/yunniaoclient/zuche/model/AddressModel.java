/*
 * Implements AddressContract.CSCModel without declaring any members of its own.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.model;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {

}

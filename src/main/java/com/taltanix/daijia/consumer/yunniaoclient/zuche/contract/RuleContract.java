/*
 * Declares the rules model: one call, with no arguments, that emits the list of rental Rule texts.
 */
package com.taltanix.daijia.consumer.yunniaoclient.zuche.contract;

import com.taltanix.daijia.consumer.yunniaoclient.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

/**
 * Contract of the rental rules screen.
 */
public interface RuleContract {
    interface RuleModel {
        Observable<List<Rule>> queryRules();
    }
}

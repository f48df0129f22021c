/*
 * Empty subclass that adds nothing to ReqMultiple.
 */
package com.gensee.kzkt_mall.net;

import com.gensee.commonlib.net.ReqMultiple;

public class MallReqMultiple extends ReqMultiple {
}

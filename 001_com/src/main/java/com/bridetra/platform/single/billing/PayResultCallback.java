/*
 * Keeps the CpWoStorePay it was made for and serves as the listener that initPayContext hands to
 * Utils.initPayContext.
 */
package com.bridetra.platform.single.billing;

import com.unicom.dcLoader.Utils;

  class PayResultCallback  implements Utils.UnipayPayResultListener {
		//支付结果回调	
		final CpWoStorePay payPage;
		PayResultCallback(CpWoStorePay payPage){
			this.payPage=payPage;
		}
		
		public void a(String paytype_id, int returncode,
				int ext, String error) {
			
		}
	}

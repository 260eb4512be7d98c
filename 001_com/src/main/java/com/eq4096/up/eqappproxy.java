package com.eq4096.up;

import com.unicom.shield.UnicomApplicationWrapper;

public class eqappproxy extends UnicomApplicationWrapper {

}

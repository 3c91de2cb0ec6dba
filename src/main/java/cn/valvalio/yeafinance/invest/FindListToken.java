/*
 * Gson type token that keeps the nested List<List<Find>> element type, which erasure would
 * otherwise drop at runtime.
 */
package cn.valvalio.yeafinance.invest;

import cn.valvalio.yeafinance.bean.Find;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FindListToken extends TypeToken<List<List<Find>>> {

    final FindLoadCallback owner;

    FindListToken(FindLoadCallback owner) {
        this.owner = owner;
    }

}

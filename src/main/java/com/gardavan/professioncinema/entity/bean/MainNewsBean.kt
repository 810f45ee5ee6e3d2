/*
 * This holds one NewsInfo that Gson reads from the JSON key "news".
 */
package com.gardavan.professioncinema.entity.bean

import com.gardavan.professioncinema.base.BaseBean
import com.gardavan.professioncinema.entity.info.NewsInfo

class MainNewsBean : BaseBean(){
    var news :NewsInfo? =null

}

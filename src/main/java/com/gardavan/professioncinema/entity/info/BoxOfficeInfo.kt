/*
 * Holds one row of box-office report figures, with every value kept as a nullable string except
 * the integer type and flag. The type decides which kind of row this is, using the companion
 * constants. Because the init block assigns every constructor argument over the declared defaults,
 * those defaults never survive construction. Passing null stores null instead of "" or TYPE_FORM.
 */
package com.gardavan.professioncinema.entity.info

/**
 * The constructor parameters share the property names, so inside init a bare name means the
 * parameter and `this.` is needed to reach the property.
 */
class BoxOfficeInfo constructor(type: Int?,
                                flag: Int?,
                                payment_user:String?,
                                box_office_total: String?,
                                box_office_price: String?,
                                goods_box_office: String?,
                                payment_price: String?,
                                spp: String?,
                                goods_total: String?,
                                add_user: String?,
                                person: String?,
                                goods_proportion: String?,
                                goods_price: String?,
                                average_seat: String?,
                                average_fare: String?,
                                box_office_price_refund: String?,
                                goods_price_refund: String?,
                                average_income: String?,
                                box_office_price_refund_count: String?,
                                box_office_proportion: String?,
                                customer_unit_price: String?,
                                goods_price_refund_count: String?,
                                order_total: String?,
                                single_screen_revenue: String?,
                                single_seat_income:String?,
                                spot_purchase_rate: String?,
                                box_office_price_count:String?) {

    // This TYPE_FORM default is replaced in init even when the argument is null, so code reading
    // type must handle null as well as 0, 1 and 2.
    var type: Int? = TYPE_FORM
    var flag: Int? = 0
    var payment_user:String? = ""
    var box_office_total: String? = ""
    var box_office_price: String? = ""
    var goods_box_office: String? = ""
    var payment_price: String? = ""
    var spp: String? = ""
    var goods_total: String? = ""
    var add_user: String? = ""
    var person: String? = ""
    var goods_proportion: String? = ""
    var goods_price: String? = ""
    var average_seat: String? = ""
    var average_fare: String? = ""
    var box_office_price_refund: String? = ""
    var goods_price_refund: String? = ""
    var average_income: String? = ""
    var box_office_price_refund_count: String? = ""
    var box_office_proportion: String? = ""
    var customer_unit_price: String? = ""
    var goods_price_refund_count: String? = ""
    var order_total: String? = ""

    var single_screen_revenue:String? = ""
    var single_seat_income:String? = ""
    var spot_purchase_rate: String? = ""
    var box_office_price_count:String? = ""

    // Kotlin runs property initializers and init blocks in source order. This block must stay
    // below the property declarations, or the "" and 0 defaults would overwrite the passed values.
    init {
        this.type = type
        this.flag = flag
        this.payment_user = payment_user
        this.box_office_total = box_office_total
        this.box_office_price = box_office_price
        this.goods_box_office = goods_box_office
        this.payment_price = payment_price
        this.spp = spp
        this.goods_total = goods_total
        this.add_user = add_user
        this.person = person
        this.goods_proportion = goods_proportion
        this.goods_price = goods_price
        this.average_seat = average_seat
        this.average_fare = average_fare
        this.box_office_price_refund = box_office_price_refund
        this.goods_price_refund = goods_price_refund
        this.average_income = average_income
        this.box_office_price_refund_count = box_office_price_refund_count
        this.box_office_proportion = box_office_proportion
        this.customer_unit_price = customer_unit_price
        this.goods_price_refund_count = goods_price_refund_count
        this.order_total = order_total

        this.single_screen_revenue = single_screen_revenue
        this.single_seat_income = single_seat_income
        this.spot_purchase_rate = spot_purchase_rate
        this.box_office_price_count = box_office_price_count
    }

    // 0、数据区 1、标题区 2、日期选择区
    companion object {
        /**
         * Only TYPE_FORM is a val; TYPE_TITLE and TYPE_DATE are vars, so reassigning either one
         * changes what every type comparison against it sees.
         */
        val TYPE_FORM = 0
        var TYPE_TITLE = 1

        var TYPE_DATE = 2
    }
}

/*
 * Mirrors a calendar-event list response: IsSuccess plus Message, which here is a JSON array
 * directly rather than an object that wraps one. Each MessageBean is one event with an importance
 * level, previous, forecast and published values, a time, a name, a country and an ID. The value
 * fields stay strings because the sample mixes placeholders such as "--" with figures that carry a
 * suffix, so they cannot be bound as numbers.
 */
package com.dallavo.dallavo.bean;

import java.util.List;

public class MoneyCaleBean {

    /**
     * Message : [{"Importance":3,"Before_value":"115.2万","PublicValue":"5827","Time":"08C1 2:30","CalendarName":"美国ADP职位变动","Country":"美国","ForecastValue":"4万","ID":27},{"Importance":3,"Before_value":"2.15%","PublicValue":"1.54%","Time":"08C1 10:00","CalendarName":"英国央行金融稳定报告","Country":"英国","ForecastValue":"--","ID":29},{"Importance":3,"Before_value":"115.2万","PublicValue":"56.2601万","Time":"08C3 10:00","CalendarName":"英国央行利率决议","Country":"英国","ForecastValue":"121.8万","ID":31},{"Importance":3,"Before_value":"115.2万","PublicValue":"--","Time":"08C3 17:30","CalendarName":"美国EIA周度原油库存报告","Country":"美国","ForecastValue":"56.2601万","ID":33},{"Importance":3,"Before_value":"115.2万","PublicValue":"--","Time":"08C4 14:00","CalendarName":"美国美联储利率存决议","Country":"美国","ForecastValue":"--","ID":35},{"Importance":3,"Before_value":"115.2万","PublicValue":"--","Time":"08C5 20:30","CalendarName":"美国非农就业人口","Country":"美国","ForecastValue":"56.2601万","ID":37},{"Importance":3,"Before_value":"115.2万","PublicValue":"2.7061万","Time":"08D1 22:00","CalendarName":"美国密歇根大学消费者信心指数终值","Country":"美国","ForecastValue":"14.0668万","ID":39},{"Importance":3,"Before_value":"--","PublicValue":"2.7061万","Time":"08D1 22:00","CalendarName":"美国密歇根大学1年期通胀预期","Country":"美国","ForecastValue":"14.0668万","ID":41},{"Importance":3,"Before_value":"115.2万","PublicValue":"2.7061万","Time":"08D1 22:00","CalendarName":"美国密歇根大学5-10年期通胀预期","Country":"美国","ForecastValue":"14.0668万","ID":43},{"Importance":3,"Before_value":"0.7295万","PublicValue":"7.5144万","Time":"08D2 22:55","CalendarName":"美国贸易帐","Country":"美国","ForecastValue":"--","ID":45},{"Importance":3,"Before_value":"0.2313%","PublicValue":"0.3567%","Time":"08D3 8:50","CalendarName":"日本贸易帐","Country":"日本","ForecastValue":"-0.3135%","ID":47},{"Importance":3,"Before_value":"115.2万","PublicValue":"351.2366K","Time":"08D3 16:00","CalendarName":"德国贸易帐","Country":"德国","ForecastValue":"115.2万","ID":49}]
     * IsSuccess : true
     */

    public boolean IsSuccess;
    /**
     * A list rather than a wrapper object, matching the array form of Message in this response.
     */
    public List<MessageBean> Message;

    public static class MessageBean {
        /**
         * Importance : 3
         * Before_value : 115.2万
         * PublicValue : 5827
         * Time : 08C1 2:30
         * CalendarName : 美国ADP职位变动
         * Country : 美国
         * ForecastValue : 4万
         * ID : 27
         */

        public int Importance;
        /**
         * Before_value keeps its underscore so that it matches the JSON key it binds to.
         */
        public String Before_value;
        public String PublicValue;
        /**
         * Kept as the raw server string, as in the sample's "08C1 2:30", and not parsed here.
         */
        public String Time;
        public String CalendarName;
        public String Country;
        public String ForecastValue;
        /**
         * In the sample the IDs rise by two (27, 29, 31), so they need not be contiguous and
         * cannot serve as list positions.
         */
        public int ID;
    }
}

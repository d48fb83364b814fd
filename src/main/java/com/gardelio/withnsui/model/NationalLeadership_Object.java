/*
 * Public string fields for one leadership entry: id, title, message, source, time, domicle,
 * inchargeOf, contact details and functional role.
 */
package com.gardelio.withnsui.model;

public class NationalLeadership_Object {
            public String id;
            public String title;
            public String msg;
            public String src;
            public String time;
            public String domicle;
            public String inchargeOf;
            public String mobile;
            public String email;
            public String functionalRole;
}

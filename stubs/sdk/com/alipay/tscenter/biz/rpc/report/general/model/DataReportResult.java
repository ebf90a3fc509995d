// Stand-in for the security SDK's data-report result (no registry serves it).
package com.alipay.tscenter.biz.rpc.report.general.model;

public final class DataReportResult {
}

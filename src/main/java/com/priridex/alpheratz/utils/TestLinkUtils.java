package com.priridex.alpheratz.utils;

import br.eti.kinoshita.testlinkjavaapi.TestLinkAPI;
import br.eti.kinoshita.testlinkjavaapi.constants.ExecutionStatus;
import br.eti.kinoshita.testlinkjavaapi.model.Build;
import br.eti.kinoshita.testlinkjavaapi.model.TestCase;
import br.eti.kinoshita.testlinkjavaapi.model.TestSuite;
import br.eti.kinoshita.testlinkjavaapi.util.TestLinkAPIException;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.Assert;

/**
 * Class to connect to a TestLink instance and retrieve Test Project Build details and update
 * status of the individual test cases.
 */
public class TestLinkUtils {

  /**
   * Instance logger, so each TestLinkUtils object holds its own reference.
   */
  private final Logger LOGGER = LoggerFactory.getLogger(TestLinkUtils.class.getName());

  private String url;
  private String devKey;
  private String testProjectName;
  private String testPlanName;
  private String buildName;
  private TestLinkAPI testLinkApi;
  private URL testLinkUrl;
  private int buildId; 
  
  /**
   * Must run before any other method; they all use testLinkApi and the project and plan names set
   * here.
   */
  public void connectToTestLink() {
    url = PropertyUtils.getProperty("priridex.testlink.url").trim();
    devKey = PropertyUtils.getProperty("priridex.testlink.dev.key").trim();
    
    try {
      testLinkUrl = new URL(url);
    } catch (MalformedURLException mue) {
      // A bad URL fails the current TestNG test immediately instead of continuing with a null URL.
      Assert.fail("Error: Malformed URL!");
    }
    
    try {
      testLinkApi = new TestLinkAPI(testLinkUrl, devKey);
      if (testLinkApi.sayHello().equalsIgnoreCase("Hello!")) {
        LOGGER.info("Connected to TestLink instance!");
      }
    } catch (TestLinkAPIException te) {
      // A connection failure fails the current TestNG test, as a bad URL does.
      LOGGER.error("Unable to connect to TestLink instance!");
      Assert.fail("Unable to connect to TestLink instance!", te);
    }
    
    testProjectName = PropertyUtils.getProperty("priridex.testlink.test.project.name").trim();
    testPlanName = PropertyUtils.getProperty("priridex.testlink.test.plan.name").trim();
  }
  
  /**
   * Create a Test Project Build named after the current date and time.
   *
   * @param buildNotes  build notes
   * @return            ID of the created build
   */
  public int createTestProjectBuild(final String buildNotes) {
    // Build names use second resolution, so two builds created within the same second get the same
    // name.
    int testPlanId = this.getTestProjectTestPlanId();
    
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date date = new Date();
    buildName = dateFormat.format(date);
    Build testBuild = testLinkApi.createBuild(testPlanId, buildName, buildNotes);
    // buildId and buildName are kept on the instance and reused by every later result update, so a
    // build must be created before setting results.
    buildId = testBuild.getId();
    
    return buildId;
  }
  
  /**
   * Method to get test project ID.
   *
   * @return Test Project ID
   */
  public int getTestProjectId() {
    return testLinkApi.getTestProjectByName(this.testProjectName).getId();
  }

  /**
   * Method to get test plan ID.
   *
   * @return Test Plan ID
   */
  public int getTestProjectTestPlanId() {
    return testLinkApi.getTestPlanByName(this.testPlanName, this.testProjectName).getId();
  }

  /**
   * Set test case status in TestLink instance.
   *
   * @param testCaseExternalName  external name of the test case
   * @param status                TestLink status of the external test case
   * @param notes                 notes for test case status
   */
  public void setTestProjectTestCaseResult(final String testCaseExternalName, final String status, final String notes) {
    ExecutionStatus executionStatus = null;
    int testPlanId = getTestProjectTestPlanId();
    // Looks up the case by external ID at version 1 only.
    int testCaseId = getTestProjectTestCaseIdByExternalTestCaseName(testCaseExternalName);
    
    // Status matching ignores case; any other text leaves executionStatus null and the null is
    // still sent to TestLink.
    if (status.equalsIgnoreCase("pass")) {
      executionStatus = ExecutionStatus.PASSED;
    } else if (status.equalsIgnoreCase("fail")) {
      executionStatus = ExecutionStatus.FAILED;
    } else if (status.equalsIgnoreCase("skip")) {
      executionStatus = ExecutionStatus.NOT_RUN;
    } else if (status.equalsIgnoreCase("block")) {
      executionStatus = ExecutionStatus.BLOCKED;
    }
    
    LOGGER.info("Updating status for test case " + testCaseExternalName + " to '" + status + "'");
    
    // The 0 is passed as the test case external ID, so the case is identified by the internal ID
    // only. The trailing true asks TestLink to overwrite an existing result for this build.
    testLinkApi.setTestCaseExecutionResult(testCaseId, 0, testPlanId, executionStatus, buildId,
            buildName, notes, null, null, null, null, null, true);
  }
  
  /**
   * Get Test Project Test Case Id.
   *
   * @param testPlanId      Test plan ID
   * @param testSuiteName   Test suite name
   * @param testCaseName    Test Case name
   * @return                Test Case ID
   */
  public int getTestProjectTestCaseId(int testPlanId, final String testSuiteName, final String testCaseName) {
    int testSuiteId = getTestProjectTestSuiteId(testPlanId, testSuiteName);
    TestCase[] testCases = testLinkApi.getTestCasesForTestSuite(testSuiteId, true, null);
    for (TestCase testCase : testCases) {
      if (testCase.getName().equalsIgnoreCase(testCaseName)) {
        return testCase.getId();
      }
    }
    // -1 means no case with that name in the suite, including when the suite itself was not found.
    return -1;
  }
  
  /**
   * Get Test Project Test case ID for populating Test Case status in TestLink.
   *
   * @param testCaseName  Test case external ID
   * @return              Test Link test case ID
   */
  public int getTestProjectTestCaseIdByExternalTestCaseName(final String testCaseName) {
    // The literal 1 selects version 1 of the test case.
    return testLinkApi.getTestCaseByExternalId(testCaseName, 1).getId();
  }
  
  /**
   * Get Test Project Test Case name
   *
   * @param testPlanId    Test plan ID
   * @param testSuiteName Test suite name
   * @param testCaseName  Test Case name
   * @return              test Link test case external name
   */
  public String getTestProjectTestCaseExternalName(final int testPlanId, final String testSuiteName, final String testCaseName) {
    int testSuiteId = getTestProjectTestSuiteId(testPlanId, testSuiteName);
    TestCase[] testCases = testLinkApi.getTestCasesForTestSuite(testSuiteId, true, null);
    for (TestCase testCase : testCases) {
      if (testCase.getName().equalsIgnoreCase(testCaseName)) {
        return testCase.getFullExternalId();
      }
    }
    // Null, rather than an exception, when no case in the suite has that name.
    return null;
  }

  /**
   * Get Test Project Test Suite ID
   *
   * @param testPlanId    Test plan ID
   * @param testSuiteName Test suite name
   * @return              Test Suite ID
   */
  public int getTestProjectTestSuiteId(int testPlanId, final String testSuiteName) {
    // Name matching ignores case and returns the first suite found; -1 when none match.
    TestSuite[] suites = testLinkApi.getTestSuitesForTestPlan(testPlanId);
    for (TestSuite suite : suites) {
      if (suite.getName().equalsIgnoreCase(testSuiteName)) {
        return suite.getId();
      }
    }
    return -1;
  }

}

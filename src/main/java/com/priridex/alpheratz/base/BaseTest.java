package com.priridex.alpheratz.base;

import com.priridex.alpheratz.utils.PropertyUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.testng.ITestContext;
import org.testng.ITestNGMethod;
import org.testng.ITestResult;
import org.testng.Reporter;
import org.testng.TestListenerAdapter;
import org.testng.annotations.AfterSuite;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeSuite;

/**
 * The BaseTest class. It should be the base class for all the test classes in the project as it
 * records failed and skipped tests and saves screenshots of failures.
 * 
 */
public class BaseTest extends TestListenerAdapter {

    /**
     * The result lists below are static, so they collect entries from every test instance across
     * the run and are never cleared here.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BaseTest.class.getName());

    // a WebDriver instance
    protected WebDriver driver;

    // List for storing test class names and test case names(for failed cases.)
    private static ArrayList<String> failTestClassName = new ArrayList<String>();
    private static ArrayList<String> failTestMethodName = new ArrayList<String>();
    private static ArrayList<String> failTestStackTraces = new ArrayList<String>();

    // List for storing test class names and test case names(for skipped cases)
    private static ArrayList<String> skipTestClassName = new ArrayList<String>();
    private static ArrayList<String> skipTestMethodName = new ArrayList<String>();

    /**
     * prepares the test environment for the test class.
     * 
     * @param context
     *            the ITestContext instance
     */
    @BeforeSuite(alwaysRun = true)
    public void prepareTestEnvironment(ITestContext context) {

        // Set once before the suite so commons-logging users route through java.util.logging.
        System.setProperty("org.apache.commons.logging.Log",
                "org.apache.commons.logging.impl.Jdk14Logger");
        System.out.println("------------------------------------------------------------------------------------");
        System.out.println("Starting Execution of Test Suite: "
                + context.getCurrentXmlTest().getSuite().getName());
        System.out.println("------------------------------------------------------------------------------------");

    }

    /**
     * Loads the settings named by the PropertySource methods of the test class before its tests
     * run.
     * 
     * @throws ClassNotFoundException
     *             the class not found exception
     * @throws IOException
     *             if a property file cannot be read
     */
    @BeforeClass(alwaysRun = true)
    public void loadPropertySources() throws ClassNotFoundException, IOException {
        PropertyUtils.loadProperties(getClass().getName());
    }

    /**
     * Reports the end of the test suite execution.
     * 
     * @param context
     *            the ITestContext instance
     */
    @AfterSuite(alwaysRun = true)
    public void releaseResources(ITestContext context) {

        System.out.println("------------------------------------------------------------------------------------");
        System.out.println("Finished Execution for Test Suite: "
                + context.getCurrentXmlTest().getSuite().getName());
        System.out.println("------------------------------------------------------------------------------------");

    }

    /**
     * This method returns a reference to a WebDriver instance.
     * 
     * @return the driver instance
     */
    public WebDriver getDriverInstance() {
        return driver;
    }

    /**
     * Functionality on Skipped Test Cases. This method is called when test class is skipped.
     * 
     * @param result
     *            the ITestResult instance
     */
    @Override
    public void onTestSkipped(ITestResult result) {

        // Class and method go into two parallel lists at the same index; readers pair them by
        // position.
        String skipTestName = result.getTestClass().getRealClass().getSimpleName();
        String methodName = result.getMethod().getMethodName();

        // Adding skipped Test Class name in skipTestName ArrayList.
        skipTestClassName.add(skipTestName);

        // Adding skipped Test Scenario name in skipTestMethodName
        // ArrayList.
        skipTestMethodName.add(methodName);

    }

    /**
     * Functionality on Skipped Test Cases.
     * 
     * @return the skipped test class name
     */
    public static ArrayList<String> getSkippedTestClassName() {
        return skipTestClassName;
    }

    /**
     * Functionality on Skipped Test Cases.
     * 
     * @return the skipped test method name
     */
    public static ArrayList<String> getSkippedTestMethodName() {
        return skipTestMethodName;
    }

    /**
     * Functionality on Failure Test Cases.
     * 
     * @param result
     *            the ITestResult instance
     */
    @Override
    public void onTestFailure(ITestResult result) {

        Object testInstance = result.getInstance();
        // Assumes every test instance extends BaseTest; any other listener target would throw
        // ClassCastException here.
        WebDriver driver = ((BaseTest) testInstance).getDriverInstance();

        if (driver != null) {

            // sets scrFile file
            File scrFile = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);

            // Copy screen shot file into screenshot folder with
            // Test Class name as screen shot name
            try {

                String fileNameToCopy =
                        "target/custom-test-reports/" + result.getTestClass().getName()
                                + "_screenshot.png";

                FileUtils.copyFile(scrFile, new File(fileNameToCopy));

                Reporter.log("[Console Log] Screenshot saved in "
                        + result.getTestClass().getName() + "_screenshot.png");
            } catch (IOException ex) {
                LOGGER.debug(ex.getLocalizedMessage());
            }

        }

        String failTestName = result.getTestClass().getRealClass().getSimpleName();
        String methodName = result.getMethod().getMethodName();
        Throwable t = result.getThrowable();
        String lastFrame = null;
        String failureMessage = null;

        // The loop only leaves the last frame in lastFrame, which is never stored; only the
        // throwable's message is recorded, and null is added when there is no throwable.
        if (t != null) {
            StackTraceElement[] elems = t.getStackTrace();
            for (StackTraceElement elem : elems) {
                lastFrame = elem.toString();
            }
            failureMessage = t.getMessage();
        }

        // Adding failed Test Class name in failTestName ArrayList.
        failTestClassName.add(failTestName);

        // Adding failed Test Scenario name in failTestMethodName
        // ArrayList.
        failTestMethodName.add(methodName);

        // Adding failure message into failTestStackTraces ArrayList.
        failTestStackTraces.add(failureMessage);

    }

    /**
     * Functionality on Failure Test Cases.
     * 
     * @return the failure test class name
     */
    public static ArrayList<String> getFailureTestClassName() {
        return failTestClassName;
    }

    /**
     * Functionality on Failure Test Cases.
     * 
     * @return the failure test method name
     */
    public static ArrayList<String> getFailureTestMethodName() {
        return failTestMethodName;
    }

    /**
     * Functionality on Failure Test Cases.
     * 
     * @return the failure stack trace
     */
    public static ArrayList<String> getFailureStackTrace() {
        return failTestStackTraces;
    }

    /**
     * The onFinish method. Removes failed results of methods that failed more than once or also
     * passed.
     * 
     * @param context
     *            the ITestContext instance
     */
    @Override
    public void onFinish(ITestContext context) {

        // Removing through the iterator changes the context's failed results, so later reports see
        // the filtered set.
        Iterator<ITestResult> listOfFailedTests =
                context.getFailedTests().getAllResults().iterator();

        while (listOfFailedTests.hasNext()) {
            ITestResult failedTest = listOfFailedTests.next();
            ITestNGMethod method = failedTest.getMethod();

            // A method with several failed results, such as retries, is dropped from the failed
            // set entirely, as is one that also has a passed result.
            if (context.getFailedTests().getResults(method).size() > 1) {
                listOfFailedTests.remove();
            } else {
                if (context.getPassedTests().getResults(method).size() > 0) {
                    listOfFailedTests.remove();
                }
            }
        }

    }

}

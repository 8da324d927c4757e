/*
 * Drives a Selenium browser to YouTube Studio, waits until the URL shows a channel page, takes the
 * channel ID from that URL and then reads the subscriber figure from the analytics overview card.
 * The constructor builds the browser from Config and registers the tracker in a static map shared
 * by every tracker in the JVM, which a later constructor may empty and quit.
 * connectToYouTubeStudio must succeed before getSubscriberCount or startMonitoring yield counts,
 * because it sets the channel ID and login flag they check. When hiding after login is set, the
 * browser is restarted headless and its cookies are copied across.
 */
package net.calmeren.sjyoutubeex.common;

import java.time.Duration;
import java.util.Collections;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.PageLoadStrategy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;
import io.github.bonigarcia.wdm.WebDriverManager;

/**
 * YouTube 채널의 구독자 수를 추적하는 클래스
 * 
 * 주요 기능:
 * 1. YouTube Studio에 연결 및 로그인 처리
 * 2. 현재 구독자 수 조회
 * 3. 구독자 수 변화 실시간 모니터링
 * 4. 로그인 후 헤드리스 모드로 자동 전환
 * 
 */
public class YouTubeSubscriberTracker implements AutoCloseable {

    /** 활성화된 모든 트래커 인스턴스를 ConcurrentHashMap으로 관리 */
    private static final ConcurrentHashMap<String, YouTubeSubscriberTracker> ACTIVE_INSTANCES = new ConcurrentHashMap<>();

    /** WebDriver 관련 필드 */
    private WebDriver driver;
    /**
     * Bound to the driver it was built with, so it is rebuilt each time driver is replaced.
     */
    private WebDriverWait wait;

    /** 채널과 로그인 정보 */
    private String currentChannelId;
    /**
     * Set true only once a channel ID is parsed; a failed headless switch or close sets it back to
     * false.
     */
    private boolean isLoggedIn = false;

    /** URL에서 채널 ID를 추출하기 위한 패턴 */
    private final Pattern channelIdPattern = Pattern.compile("channel/([^/]+)");

    /** 트래커 설정 정보 */
    private final Config config;

    /** 로그인 완료 후 헤드리스 모드 전환 설정 */
    private boolean hideAfterLogin = false;

    /** 인스턴스 식별을 위한 고유 ID (timestamp + 난수) */
    private final String instanceId;

    /**
     * 생성자 - 트래커 초기화 및 드라이버 설정
     * 
     * @param config 트래커 설정 정보
     */
    YouTubeSubscriberTracker(Config config) {
        this.config = config;
        this.hideAfterLogin = config.isHideAfterLogin();
        this.instanceId = generateInstanceId();

        // Runs before this tracker's own browser starts, so only earlier trackers are quit; with
        // the default true, building a second tracker shuts down the first one's browser.
        if (config.isCloseExistingInstances()) {
            closeAllActiveInstances();
        }

        initializeDriver();
        // Registered only after the driver starts; if initializeDriver throws, the tracker never
        // enters the map.
        ACTIVE_INSTANCES.put(instanceId, this);
    }

    /**
     * 현재 시간과 난수를 기반으로 고유한 인스턴스 ID 생성
     * 
     * @return 생성된 고유 ID
     */
    private String generateInstanceId() {
        // Produces a string of the form instance-<milliseconds>-<random number>, used only as this
        // tracker's key in ACTIVE_INSTANCES.
        return "instance-" + System.currentTimeMillis() + "-" + Math.abs(new Random().nextInt());
    }

    /**
     * 현재 활성화된 모든 트래커 인스턴스 종료
     */
    private static void closeAllActiveInstances() {
        // Each tracker closed here loses its browser, but its login flag and channel ID are left
        // as they were.
        for (YouTubeSubscriberTracker tracker : ACTIVE_INSTANCES.values()) {
            try {
                tracker.closeQuietly();
            } catch (Exception e) {
                // 종료 중 오류는 무시
            }
        }
        // Clearing after the loop drops every entry at once, so those trackers' own close calls
        // later find nothing to remove.
        ACTIVE_INSTANCES.clear();
    }

    /**
     * 현재 인스턴스를 예외 없이 종료
     */
    private void closeQuietly() {
        try {
            // Setting driver to null after quit makes a repeated call do nothing.
            if (driver != null) {
                driver.quit();
                driver = null;
            }
        } catch (Exception e) {
            // 종료 중 오류는 무시
        }
    }

    /**
     * 설정된 브라우저 타입에 따라 WebDriver 초기화
     */
    private void initializeDriver() {
        // Each branch picks where the driver binary comes from: WebDriverManager when enabled,
        // otherwise a system property from driverPath, otherwise nothing. withDriverPath turns
        // WebDriverManager off, but a later withWebDriverManager(true) turns it back on and the
        // path is then ignored.
        switch (config.getBrowserType()) {
            case CHROME:
                ChromeOptions chromeOptions = new ChromeOptions();
                if (config.isHeadless()) {
                    chromeOptions.addArguments("--headless");
                }

                if (config.isUseWebDriverManager()) {
                    WebDriverManager.chromedriver().setup();
                } else if (config.getDriverPath() != null) {
                    System.setProperty("webdriver.chrome.driver", config.getDriverPath());
                }

                // 자동화 표시 배너를 숨기기 위한 옵션
                chromeOptions.setPageLoadStrategy(PageLoadStrategy.NORMAL);
                chromeOptions.setExperimentalOption("useAutomationExtension", false);
                chromeOptions.setExperimentalOption("excludeSwitches", Collections.singletonList("enable-automation"));

                // Port 0 lets Chrome pick a free debugging port, so several Chrome sessions do not
                // fight over one fixed port.
                chromeOptions.addArguments("--remote-debugging-port=0");

                driver = new ChromeDriver(chromeOptions);
                break;
            case FIREFOX:
                FirefoxOptions firefoxOptions = new FirefoxOptions();
                if (config.isHeadless()) {
                    firefoxOptions.addArguments("--headless");
                }

                if (config.isUseWebDriverManager()) {
                    WebDriverManager.firefoxdriver().setup();
                } else if (config.getDriverPath() != null) {
                    System.setProperty("webdriver.gecko.driver", config.getDriverPath());
                }

                driver = new FirefoxDriver(firefoxOptions);
                break;
            case EDGE:
                EdgeOptions edgeOptions = new EdgeOptions();
                if (config.isHeadless()) {
                    edgeOptions.addArguments("--headless");
                }

                if (config.isUseWebDriverManager()) {
                    WebDriverManager.edgedriver().setup();
                } else if (config.getDriverPath() != null) {
                    System.setProperty("webdriver.edge.driver", config.getDriverPath());
                }

                driver = new EdgeDriver(edgeOptions);
                break;
        }
        // All three BrowserType constants are handled above, so driver is set here for any
        // non-null browser type.
        wait = new WebDriverWait(driver, Duration.ofSeconds(config.getElementTimeoutSeconds()));
    }

    /**
     * YouTube Studio에 연결하고 로그인을 처리
     * 
     * @return 로그인 성공 여부
     */
    public boolean connectToYouTubeStudio() {
        try {
            driver.get("https://studio.youtube.com");

            // Uses the longer login timeout rather than the element wait, giving the user time to
            // sign in by hand; on timeout the exception reaches the catch below and the method
            // returns false.
            WebDriverWait loginWait = new WebDriverWait(driver, Duration.ofSeconds(config.getLoginTimeoutSeconds()));
            loginWait.until(driver -> {
                String currentUrl = driver.getCurrentUrl();
                return currentUrl.contains("studio.youtube.com/channel/");
            });

            String currentUrl = driver.getCurrentUrl();
            Matcher matcher = channelIdPattern.matcher(currentUrl);
            if (!matcher.find()) {
                return false;
            }

            currentChannelId = matcher.group(1);
            isLoggedIn = true;

            // 로그인 성공 후 헤드리스 모드 전환이 설정되어 있고, 아직 헤드리스 모드가 아닌 경우
            if (hideAfterLogin && !config.isHeadless()) {
                switchToHeadlessMode();
            }

            // Returns the flag rather than true because switchToHeadlessMode clears it when the
            // restart fails.
            return isLoggedIn;

        } catch (Exception e) {
            config.getErrorHandler().accept(new SubscriberFetchException("YouTube Studio 연결 중 오류 발생", e));
            return false;
        }
    }

    /**
     * 로그인 후 헤드리스 모드로 전환
     * 쿠키를 보존한 상태로 드라이버를 재시작
     */
    private void switchToHeadlessMode() {
        try {
            // The cookies and URL must be read now, while the visible browser is still open.
            Set<Cookie> cookies = driver.manage().getCookies();
            String currentUrl = driver.getCurrentUrl();

            WebDriver oldDriver = driver;
            // The field is cleared before quit so that, if quit throws, no closed driver is left
            // in place.
            driver = null;
            oldDriver.quit();

            // Only the headless argument and driver location are set here; options from
            // initializeDriver such as the debugging port are not reapplied.
            switch (config.getBrowserType()) {
                case CHROME:
                    ChromeOptions chromeOptions = new ChromeOptions();
                    chromeOptions.addArguments("--headless");

                    // WebDriverManager를 사용하는 경우 드라이버 경로가 자동으로 설정됨
                    if (config.isUseWebDriverManager()) {
                        WebDriverManager.chromedriver().setup();
                    } else if (config.getDriverPath() != null) {
                        System.setProperty("webdriver.chrome.driver", config.getDriverPath());
                    }

                    driver = new ChromeDriver(chromeOptions);
                    break;
                case FIREFOX:
                    FirefoxOptions firefoxOptions = new FirefoxOptions();
                    firefoxOptions.addArguments("--headless");

                    if (config.isUseWebDriverManager()) {
                        WebDriverManager.firefoxdriver().setup();
                    } else if (config.getDriverPath() != null) {
                        System.setProperty("webdriver.gecko.driver", config.getDriverPath());
                    }

                    driver = new FirefoxDriver(firefoxOptions);
                    break;
                case EDGE:
                    EdgeOptions edgeOptions = new EdgeOptions();
                    edgeOptions.addArguments("--headless");

                    if (config.isUseWebDriverManager()) {
                        WebDriverManager.edgedriver().setup();
                    } else if (config.getDriverPath() != null) {
                        System.setProperty("webdriver.edge.driver", config.getDriverPath());
                    }

                    driver = new EdgeDriver(edgeOptions);
                    break;
            }

            // Selenium only accepts cookies for the domain currently loaded, so Studio is opened
            // first, the cookies added, and the saved URL loaded again to use them.
            driver.get("https://studio.youtube.com");

            for (Cookie cookie : cookies) {
                try {
                    // Cookies are added one at a time so one rejected cookie does not stop the
                    // rest.
                    driver.manage().addCookie(cookie);
                } catch (Exception e) {
                    // 쿠키 추가 실패는 무시
                }
            }

            driver.get(currentUrl);

            wait = new WebDriverWait(driver, Duration.ofSeconds(config.getElementTimeoutSeconds()));

        } catch (Exception e) {
            // After any failure counts are refused until a new connect, since driver may be null
            // or a fresh headless browser with no session.
            isLoggedIn = false;
            config.getErrorHandler().accept(new SubscriberFetchException("헤드리스 모드 전환 중 오류 발생", e));
        }
    }

    /**
     * 현재 채널의 구독자 수를 조회
     * 
     * @return 구독자 수
     * @throws SubscriberFetchException 구독자 수 조회 실패 시
     */
    public int getSubscriberCount() throws SubscriberFetchException {
        if (!isLoggedIn || currentChannelId == null) {
            throw new SubscriberFetchException("먼저 connectToYouTubeStudio()를 호출하여 연결해야 합니다.");
        }

        try {
            String analyticsUrl = "https://studio.youtube.com/channel/" + currentChannelId
                    + "/analytics/tab-overview/period-default";

            // 현재 URL 확인
            String currentUrl = driver.getCurrentUrl();
            // Navigates only when not already on the overview page, so repeated calls during
            // monitoring read the page already loaded.
            if (!currentUrl.contains("/analytics/tab-overview/period-default")) {
                driver.get(analyticsUrl);
            }

            // Waits up to the element timeout for the first block in the mini-card header; a
            // TimeoutException ends up in the general catch.
            WebElement subscriberElement = wait.until(ExpectedConditions
                    .visibilityOfElementLocated(By.xpath("//*[@id='mini-card-header']/div[1]/div[1]")));

            String subscriberText = subscriberElement.getText();
            // Every non-digit is stripped, e.g. "1,234 subscribers" becomes "1234" and parses to
            // 1234.
            String numberOnly = subscriberText.replaceAll("[^0-9]", "");

            if (numberOnly.isEmpty()) {
                throw new SubscriberFetchException("구독자 수를 찾을 수 없습니다.");
            }

            // Digits above 2147483647 make parseInt throw NumberFormatException, reported with its
            // own message.
            return Integer.parseInt(numberOnly);

        } catch (NumberFormatException e) {
            throw new SubscriberFetchException("구독자 수를 숫자로 변환할 수 없습니다.", e);
        } catch (Exception e) {
            // The not-found exception thrown above is also caught here and wrapped again under
            // this general message.
            throw new SubscriberFetchException("구독자 수를 가져오는 중 오류가 발생했습니다.", e);
        }
    }

    /**
     * 지정된 간격으로 구독자 수 변화를 모니터링
     * 
     * @param listener        구독자 수 조회 시마다 호출될 콜백
     * @param intervalSeconds 확인 간격 (초)
     * @return 모니터링 스레드
     */
    public Thread startMonitoring(SubscriberUpdateListener listener, int intervalSeconds) {
        // The loop calls getSubscriberCount on the shared driver from its own thread; fetch
        // failures go to the error handler and polling goes on, so only an interrupt or an
        // unchecked error ends it.
        Thread monitoringThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        int count = getSubscriberCount();
                        listener.onUpdate(count);
                    } catch (SubscriberFetchException e) {
                        config.getErrorHandler().accept(e);
                    }

                    // The long multiply keeps large intervals from overflowing int; zero polls
                    // without pause, and a negative value makes sleep throw
                    // IllegalArgumentException, which ends the thread.
                    Thread.sleep(intervalSeconds * 1000L);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread's state still shows it was interrupted
                // as it exits.
                Thread.currentThread().interrupt();
            }
        });

        // A daemon thread does not keep the JVM running after other threads finish.
        monitoringThread.setDaemon(true);
        monitoringThread.start();
        return monitoringThread;
    }

    /**
     * 현재 채널 ID 반환
     * 
     * @return 채널 ID
     */
    public String getCurrentChannelId() {
        return currentChannelId;
    }

    /**
     * 로그인 상태 확인
     * 
     * @return 로그인 여부
     */
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    /**
     * 트래커 인스턴스 종료 및 리소스 해제
     */
    @Override
    public void close() {
        isLoggedIn = false;
        try {
            if (driver != null) {
                driver.quit();
                driver = null;
            }
        } finally {
            // Runs even when quit throws, so the map entry is always removed, while the quit
            // exception still reaches the caller.
            ACTIVE_INSTANCES.remove(instanceId);
        }
    }
}

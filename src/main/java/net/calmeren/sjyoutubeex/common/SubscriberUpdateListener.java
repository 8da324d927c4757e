package net.calmeren.sjyoutubeex.common;

/**
 * 구독자 수 조회 결과를 수신하기 위한 인터페이스
 * 
 * 모니터링 중 구독자 수를 조회할 때마다 호출될 콜백 메서드를 정의합니다.
 * 
 */
public interface SubscriberUpdateListener {

    /**
     * 구독자 수 조회에 성공할 때마다 호출되는 메서드
     * 
     * 최신 구독자 수를 매개변수로 전달합니다.
     * 
     * @param count 현재 구독자 수
     */
    void onUpdate(int count);
}
